package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** The running program: the MIDlet that starts version unnamed. */
public final class main extends MIDlet {

    public static main canvas;

    /** Frames run so far, screen size, and the margins around the screen. */
    public int tick;
    public int screenWidth;
    public int screenHeight;
    public int marginX = 20;
    public int marginY = 20;
    /** Set after a request that changes the map, until the next map comes. */
    public boolean loading;

    public main() {
        // Stored statically so other code can reach the running MIDlet.
        canvas = this;
    }

    protected void startApp() {
        MainCanvas gameCanvas = MainCanvas.getInstance();
        screenWidth = gameCanvas.getScreenWidth();
        screenHeight = gameCanvas.getScreenHeight();
        gameCanvas.scene = new GameScreen();
        Display.getDisplay(this).setCurrent(gameCanvas);
        // The address comes from the application property, then the system property, then a local
        // default.
        String server = getAppProperty("server");
        if (server == null) {
            server = System.getProperty("server");
        }
        if (server == null) {
            server = "socket://127.0.0.1:19128";
        }
        try {
            Network.getInstance().connect(server);
        } catch (IOException e) {
            System.out.println("cannot connect to " + server + ": " + e);
        }
        new Thread(gameCanvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        BotTask.stopRunning();
        MainCanvas.clears();
    }

    public boolean isOnScreen(int x, int y) {
        // Both edges count: with cameraX 0 and width 176, x 176 is on screen.
        return x >= World.cameraX && x <= World.cameraX + screenWidth && y >= World.cameraY && y <= World.cameraY + screenHeight;
    }

    public Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            // Gives null for an unreadable image, so callers must check.
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public void closeDialog() {
        loading = true;
    }
}
