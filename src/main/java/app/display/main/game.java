package app.display.main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import app.display.Behavior;
import app.display.GameCanvas;
import app.display.GameScene;
import app.display.Network;
import app.display.World;

/** The running program of version app.display, and the MIDlet that starts it. */
public final class game extends MIDlet {

    /** Frames run so far, screen size, and the margins around the screen. */
    public static int frameCount;
    public static int width;
    public static int height;
    public static int margin = 20;
    public static int yOffset = 20;
    /** Set after a request that changes the map, until the next map comes. */
    public static boolean loading;

    public void startApp() {
        GameCanvas canvas = GameCanvas.getInstance();
        // The screen size is stored before the scene is made, because the scene uses it from its
        // first update.
        width = canvas.getScreenWidth();
        height = canvas.getScreenHeight();
        canvas.screen = new GameScene();
        Display.getDisplay(this).setCurrent(canvas);
        // The server address comes from the app property first, then the system property, then a
        // local default.
        String server = getAppProperty("server");
        if (server == null) {
            server = System.getProperty("server");
        }
        if (server == null) {
            server = "socket://127.0.0.1:19128";
        }
        try {
            // A failed connect is only printed. The canvas thread still starts and the screen runs
            // without a server.
            Network.instance().connect(server);
        } catch (IOException e) {
            System.out.println("cannot connect to " + server + ": " + e);
        }
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The running task is stopped before the canvas is cleared.
        Behavior.stopRunning();
        GameCanvas.clears();
    }

    public static boolean isVisible(int x, int y) {
        // Both edges count, so a point exactly width past the camera is still visible.
        return x >= World.cameraX && x <= World.cameraX + width && y >= World.cameraY && y <= World.cameraY + height;
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // A missing or unreadable image gives null, so callers must check for it.
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public static void resetGame() {
        // The reader thread clears this when the next map message arrives.
        loading = true;
    }
}
