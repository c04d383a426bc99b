/*
 * Full-screen MIDP canvas that passes paint, key and pointer events to its current GameScreen and,
 * when run on its own thread, calls that screen's tick at a fixed frame rate. getInstance creates
 * one shared instance on first use. The scene field must be set before the canvas is shown or its
 * thread started, because every handler calls it directly. clears() drops the shared instance and
 * ends the loop.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas
    implements Runnable {

    public static MainCanvas instance;
    public GameScreen scene;
    private int scale = 1;
    /**
     * Volatile so the loop thread sees the false written by clears() from another thread.
     */
    public static volatile boolean running;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public MainCanvas() {
        setFullScreenMode(true);
        scale = 1;
        Graphics2.scale = 1;
    }

    public static MainCanvas getInstance() {
        if (instance == null)
            instance = new MainCanvas();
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
        // Touch coordinates are divided by scale into scene units; while scale is 1 they pass
        // through unchanged.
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

    public final int getScreenHeight() {
        // Any scale other than 1 gives 0.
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

    public static void clears() {
        instance = null;
        running = false;
    }

    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = true;
        while (running)
            try {
                long start = System.currentTimeMillis();
                scene.tick();
                // With frameDelay 50, a 20 ms tick leads to a 30 ms sleep, while a 60 ms tick
                // sleeps only 1 ms.
                long elapsed = System.currentTimeMillis() - start;
                try {
                    // sleep for what is left of the frame, at least 1 ms
                    Thread.sleep(elapsed < GameSettings.frameDelay ? GameSettings.frameDelay - elapsed : 1L);
                } catch (InterruptedException ie) {
                }
            } catch (Exception e) {
                // When tick throws, the loop waits a second, prints the trace and goes on as long
                // as running stays true.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                e.printStackTrace();
            }
    }

}
