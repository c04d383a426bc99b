package game.main;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The running program of versions app.game and app.game2: screen size, frame count, the camera
 * (set by the screen) for the on-screen test, images, and the wait for the next map.
 */
public final class GameCanvas {

    /** Frames run so far, screen size, and the margins around the screen. */
    public static int frameCount;
    public static int width;
    public static int height;
    public static int margin = 20;
    public static int topMargin = 20;
    /**
     * Camera position in map pixels; isOnScreen compares map points against it.
     */
    public static int cameraX;
    public static int cameraY;
    /** Set after a request that changes the map, until the next map comes. */
    public static boolean loading;

    /**
     * Inclusive on every edge: a point at cameraX + width is still on screen.
     */
    public static boolean isOnScreen(int x, int y) {
        return x >= cameraX && x <= cameraX + width && y >= cameraY && y <= cameraY + height;
    }

    /**
     * Returns null when the image cannot be loaded, so callers must check.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public static void showLoading() {
        loading = true;
    }
}
