package app.game4.main;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The running program of version app.game4: screen size, frame count, the camera (set by the
 * screen) for the on-screen test, images, and the wait for the next map.
 */
public final class GameCanvas {

    /** Frames run so far, screen size, and the margins around the screen. */
    public static int frameCount;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMargin = 20;
    public static int topOffset = 20;
    public static int cameraX;
    public static int cameraY;
    /** Set after a request that changes the map, until the next map comes. */
    public static boolean loading;

    /**
     * Both edges count as visible. With cameraX 100 and a 240 px screen, x from 100 to 340 passes.
     */
    public static boolean isVisible(int x, int y) {
        return x >= cameraX && x <= cameraX + screenWidth && y >= cameraY && y <= cameraY + screenHeight;
    }

    /**
     * Returns null when the image cannot be read, so callers must check for it.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public static void closeMenu() {
        loading = true;
    }
}
