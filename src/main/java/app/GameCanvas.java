/*
 * A full-screen MIDP canvas that passes painting, key and pointer events to the GameScreen held in
 * scene, and, run as a thread, calls scene.update() at a paced rate. scene must be set before
 * events arrive or the loop starts, since every handler uses it directly. The static instance and
 * running are shared with getInstance and clears, which ends the loop.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Made on the first getInstance call and reset to null by clears.
     */
    public static GameCanvas instance;

    /**
     * Divisor for pointer coordinates; it stays 1 here, so points pass unchanged.
     */
    private int scale = 1;
    public GameScreen scene;
    /**
     * Volatile so a clears call from another thread stops the loop.
     */
    public static volatile boolean running;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public GameCanvas() {
        setFullScreenMode(true);
        scale = 1;
        Canvas2.mode = 1;
    }

    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    protected final void paint(Graphics g) {
        scene.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        scene.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        scene.keyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        // Integer division maps device pixels to scene pixels, e.g. x 250 at scale 2 gives 125.
        x = x / scale;
        y = y / scale;
        scene.pointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        x = x / scale;
        y = y / scale;
        scene.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        x = x / scale;
        y = y / scale;
        scene.pointerReleased(x, y);
    }

    public final int screenHeight() {
        if (scale == 1) {
            return getHeight();
        }
        return 0;
    }

    public final int screenWidth() {
        if (scale == 1) {
            return getWidth();
        }
        return 0;
    }

    public final void run() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ie) {
        }
        running = true;
        while (running) {
            try {
                long start = System.currentTimeMillis();
                scene.update();
                long serviceTime = System.currentTimeMillis() - start;
                try {
                    // Pads each frame to Config.frameDelay: with 50 and a 12 ms update it sleeps
                    // 38; a 60 ms update still sleeps 1.
                    Thread.sleep(serviceTime < Config.frameDelay ? Config.frameDelay - serviceTime : 1);
                } catch (InterruptedException ex) {
                }
            } catch (Exception ex) {
                // A failing update pauses one second, then the loop goes on.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                ex.printStackTrace();
            }
        }

    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
        // The loop exits after its current frame.
        running = false;
    }

}
