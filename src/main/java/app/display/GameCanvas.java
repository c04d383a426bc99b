/*
 * Full-screen MIDP canvas that passes painting, key and pointer events to the current GameScene in
 * screen. When run on a thread, it calls screen.update() in a loop paced by GameConfig.frameDelay
 * until running turns false. getInstance creates one shared instance lazily, and clears drops it.
 * screen must be assigned before any paint, input or run, because each of these uses it directly.
 */
package app.display;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    public static GameCanvas instance;
    public GameScene screen;
    private int scale = 1;
    public static volatile boolean running;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public GameCanvas() {
        setFullScreenMode(true);
        scale = 1;
        ScreenScale.scale = 1;
    }

    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    protected final void paint(Graphics g) {
        this.screen.render(g);
    }

    protected final void keyPressed(int keyCode) {
        this.screen.onKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        this.screen.onKeyReleased(keyCode);
    }

    protected final void pointerDragged(int x, int y) {
        // Pointer coordinates are divided by scale to get scene coordinates; with scale 1 they
        // pass through unchanged.
        x /= scale;
        y /= scale;
        this.screen.onDrag(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        x /= scale;
        y /= scale;
        this.screen.onPress(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        x /= scale;
        y /= scale;
        this.screen.onRelease(x, y);
    }

    public final int getScreenHeight() {
        // Returns the real canvas size only when scale is 1, and 0 otherwise.
        if (scale == 1) {
            return this.getHeight();
        }
        return 0;
    }

    public final int getScreenWidth() {
        if (scale == 1) {
            return this.getWidth();
        }
        return 0;
    }

    public final void run() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
        running = true;
        while (running) {
            try {
                final long start = System.currentTimeMillis();
                screen.update();
                final long elapsed = System.currentTimeMillis() - start;
                // Sleep for the rest of the frame time, at least 1 ms
                try {
                    // For example, with frameDelay 40 and an update taking 15 ms, this sleeps 25
                    // ms; if the update took 50 ms, it sleeps 1 ms.
                    Thread.sleep((elapsed < GameConfig.frameDelay) ? (GameConfig.frameDelay - elapsed) : 1);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception e) {
                // A failed update pauses one second before the trace is printed and the loop
                // retries.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    public static void cinitclone() {
    }

  public static void clears(){
        // running is volatile, so clearing it from another thread ends the loop after the current
        // frame.
        instance = null;
        running = false;
  }
}
