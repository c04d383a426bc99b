package app.main;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** The running program of version app: screen size, frame count and camera test, images. */
public final class MainGame {

    /** Frames run so far, screen size, and the margins around the screen. */
    public static int frameCount;
    public static int screenWidth;
    public static int screenHeight;
    public static int margin = 20;
    public static int offsetY = 20;
    /** Set after a request that changes the map, until the next map comes. */
    public static boolean loading;

    public static boolean isOnScreen(int x, int y) {
        // Edges count as on screen, as in the other view's test.
        return x >= app.World.cameraX && x <= app.World.cameraX + screenWidth
                && y >= app.World.cameraY && y <= app.World.cameraY + screenHeight;
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // Null on a missing or unreadable image; callers must check.
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public static void resetGame() {
        // Only sets the flag; nothing here waits.
        loading = true;
    }
}
