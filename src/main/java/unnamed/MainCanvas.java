package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas
    implements Runnable {

    public static MainCanvas instance;
    public GameScreen scene;
    private int scale = 1;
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
        // scene must be set before the first paint or input event.
        scene.paint(g);
    }

    protected final void keyPressed(int i) {
        scene.keyPressed(i);
    }

    protected final void keyReleased(int i) {
        scene.keyReleased(i);
    }

    protected final void pointerDragged(int i, int j) {
        // Divides to scene units; scale stays 1 here, so the values are unchanged. At scale 2,
        // (100, 60) would become (50, 30).
        int k = i / scale;
        int l = j / scale;
        scene.pointerDragged(k, l);
    }

    protected final void pointerPressed(int i, int j) {
        int k = i / scale;
        int l = j / scale;
        scene.pointerPressed(k, l);
    }

    protected final void pointerReleased(int i, int j) {
        int k = i / scale;
        int l = j / scale;
        scene.pointerReleased(k, l);
    }

    /**
     * Returns 0 for any scale other than 1.
     */
    public final int getScreenHeight() {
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

    /**
     * The next getInstance() call builds a new canvas, and the run loop stops after its current
     * frame.
     */
    public static void clears() {
        instance = null;
        running = false;
    }

    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        // This is set only after the startup sleep, so a clears() call made before then is
        // overridden.
        running = true;
        while (running)
            try {
                long l = System.currentTimeMillis();
                scene.tick();
                long l1 = System.currentTimeMillis() - l;
                try {
                    // sleep for what is left of the frame, at least 1 ms
                    Thread.sleep(l1 < GameSettings.frameDelay ? GameSettings.frameDelay - l1 : 1L);
                } catch (InterruptedException e2) {
                }
            } catch (Exception e1) {
                // A failing tick does not end the loop; it waits one second and then tries again
                // while running is still true.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                e1.printStackTrace();
            }
    }

}
