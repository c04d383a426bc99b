/*
 * Full-screen MIDP canvas that hands painting, key and pointer events to the scene held in its
 * public field, and runs a fixed-rate update loop when started as a thread. The scene must be
 * assigned before the canvas is shown or run is started. getInstance builds one shared canvas on
 * demand, and clears drops it and ends the loop.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    public static GameCanvas instance;
    public GameScreen scene;
    private int scale = 1;
    /**
     * Volatile so that clears on another thread ends the loop in run.
     */
    public static volatile boolean running;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public GameCanvas() {
        this.setFullScreenMode(true);
        this.scale = 1;
        ScreenMetrics.scale = 1;
    }

    public static GameCanvas getInstance() {
        if (GameCanvas.instance == null) {
            GameCanvas.instance = new GameCanvas();
        }
        return GameCanvas.instance;
    }

    protected final void paint(final Graphics g) {
        this.scene.paint(g);
    }

    protected final void keyPressed(final int key) {
        this.scene.keyPressed(key);
    }

    protected final void keyReleased(final int key) {
        this.scene.keyReleased(key);
    }

    protected final void pointerDragged(final int x, final int y) {
        // Integer division; with scale 2, x = 241 becomes 120, and with the constructor's scale of
        // 1 points pass unchanged.
        final int scaledX = x / this.scale;
        final int scaledY = y / this.scale;
        this.scene.pointerDragged(scaledX, scaledY);
    }

    protected final void pointerPressed(final int x, final int y) {
        final int scaledX = x / this.scale;
        final int scaledY = y / this.scale;
        this.scene.pointerPressed(scaledX, scaledY);
    }

    protected final void pointerReleased(final int x, final int y) {
        final int scaledX = x / this.scale;
        final int scaledY = y / this.scale;
        this.scene.pointerReleased(scaledX, scaledY);
    }

    /**
     * Any scale other than 1 yields 0.
     */
    public final int getScreenHeight() {
        if (this.scale == 1) {
            return this.getHeight();
        }
        return 0;
    }

    public final int getScreenWidth() {
        if (this.scale == 1) {
            return this.getWidth();
        }
        return 0;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ignored) {
        }
        // Set only here, so a clears call made before this line is overridden.
        GameCanvas.running = true;
        // Main loop: update the scene, then sleep for the rest of the frame time
        while (GameCanvas.running) {
            try {
                final long start = System.currentTimeMillis();
                this.scene.update();
                final long elapsed = System.currentTimeMillis() - start;
                try {
                    // With frameTime 40, a 15 ms update sleeps 25 ms; a 50 ms update still sleeps
                    // 1 ms.
                    Thread.sleep((elapsed < Config.frameTime) ? (Config.frameTime - elapsed) : 1L);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception e) {
                // A failing update pauses the loop one second and it carries on rather than ending
                // the thread.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException interrupted) {
                    interrupted.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        GameCanvas.instance = null;
        GameCanvas.running = false;
    }
}
