/*
 * Provides a full-screen canvas, created once on demand, that passes painting and key and pointer
 * events to its controller and, when run on a thread, drives the controller's update loop at a
 * fixed frame rate. Pointer coordinates are divided by scale, which the constructor sets to 1. The
 * controller must be assigned before any paint, input or run, since each uses it directly.
 */
package app.game4;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    public static GameCanvas instance = null;

    public GameScreen controller;

    private int scale = 1;

    /**
     * Volatile so that clears() on another thread is seen at the loop's next check.
     */
    public static volatile boolean running;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static GameCanvas getInstance() {
        // Creates the canvas on first call and returns that same one until clears() nulls it.
        if (instance == null)
            instance = new GameCanvas();
        return instance;
    }

    public GameCanvas() {
        super();
        setFullScreenMode(true);
        scale = 1;
        Graphics2.scale = 1;
    }

    protected final void paint(Graphics g) {
        controller.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        controller.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        controller.keyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        x = x / scale;
        y = y / scale;
        controller.pointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        x = x / scale;
        y = y / scale;
        controller.pointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        x = x / scale;
        y = y / scale;
        controller.pointerReleased(x, y);
    }

    public final int getScreenHeight() {
        // The constructor sets scale to 1, so this returns the canvas height.
        if (scale == 1)
            return getHeight();
        else
            return 0;
    }

    public final int getScreenWidth() {
        if (scale == 1)
            return getWidth();
        else
            return 0;
    }

    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }

        running = true;

        while (running) {
            try {
                long start = System.currentTimeMillis();
                controller.update();
                long delta = System.currentTimeMillis() - start;
                try {
                    // Pads each frame to Config.frameMillis: with a 50 ms budget and a 20 ms
                    // update it sleeps 30 ms, and past the budget it still sleeps 1 ms.
                    Thread.sleep(delta < Config.frameMillis ? (Config.frameMillis - delta) : 1L);
                } catch (InterruptedException e) {
                }
            } catch (Exception ex) {
                // Waits a second after a failed update so a repeating exception does not spin the
                // loop.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ex.printStackTrace();
            }
        }
    }

    public static void cinitclone() {
    }

    // Drops the singleton and stops the game loop.
    public static void clears() {
        instance = null;
        running = false;
    }

}
