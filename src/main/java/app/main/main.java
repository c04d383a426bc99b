package app.main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** The running program: the MIDlet that starts version app.main. */
public final class main extends MIDlet {

    /**
     * Set by the constructor, so it holds this MIDlet once the platform has created it.
     */
    public static main instance;

    /** Frames run so far, screen size, and the margins around the screen. */
    public int frame;
    public int screenW;
    public int screenH;
    public int margin = 20;
    public int offsetY = 20;
    /** Set after a request that changes the map, until the next map comes. */
    public boolean loading;

    public main() {
        instance = this;
    }

    protected void startApp() {
        MainCanvas canvas = MainCanvas.getInstance();
        screenW = canvas.getScreenWidth();
        screenH = canvas.getScreenHeight();
        canvas.screen = new GameScreen();
        Display.getDisplay(this).setCurrent(canvas);
        // The server address comes from the application property, then the system property, then
        // the local default.
        String server = getAppProperty("server");
        if (server == null) {
            server = System.getProperty("server");
        }
        if (server == null) {
            server = "socket://127.0.0.1:19128";
        }
        // A failed connection is only printed; the canvas thread still starts below, so the game
        // runs without a server.
        try {
            Network.instance().connect(server);
        } catch (IOException e) {
            System.out.println("cannot connect to " + server + ": " + e);
        }
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        BotTask.stopRunning();
        MainCanvas.clears();
    }

    /**
     * Inclusive on every edge: a point at exactly camX + screenW still counts as visible.
     */
    public boolean visible(int x, int y) {
        return x >= World.camX && x <= World.camX + screenW && y >= World.camY && y <= World.camY + screenH;
    }

    /**
     * Returns null when the image cannot be read, so callers must check.
     */
    public Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** Waits for the next map after a request that changes it. */
    public void restart() {
        loading = true;
    }
}
