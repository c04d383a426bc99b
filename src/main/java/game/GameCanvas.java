/*
 * Full-screen canvas that passes painting, key and pointer events to the current Scene and, when
 * run on a thread, calls the scene's update once per frame. One shared instance is kept in a
 * static field, and scene must be set before the canvas paints, gets input or runs. clears() drops
 * the instance and ends the loop.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas
        implements Runnable {

    public static GameCanvas instance;
    public Scene scene;
    private int scale = 1;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public GameCanvas() {
        setFullScreenMode(true);
        scale = 1;
        Painter.scale = scale;
    }

    public static GameCanvas getInstance() {
        if (instance == null) instance = new GameCanvas();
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
        // Integer division maps screen pixels to scene units, so with scale 2 a touch at x=5
        // becomes 2.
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
        // A real size is reported only while scale is 1; any other scale gives 0.
        return scale == 1 ? getHeight() : 0;
    }

    public final int getScreenWidth() {
        return scale == 1 ? getWidth() : 0;
    }

    public static volatile boolean running = false;

    public final void run() {
        try {
            Thread.sleep(10);
        }
        catch (InterruptedException e) {
        }
        // Setting running false, as clears() does, ends the loop after the current frame.
        running = true;
        while (running) {
            try {
                long start = System.currentTimeMillis();
                scene.update();
                long elapsed = System.currentTimeMillis() - start;
                // sleep for the rest of the frame time, at least 1 ms
                try {
                    // With frameDelay 40 and an update taking 15 ms, this sleeps 25 ms; an update
                    // taking 50 ms sleeps just 1.
                    Thread.sleep(elapsed < Engine.frameDelay ? Engine.frameDelay - elapsed : 1);
                } catch (InterruptedException e) {

                }
            } catch (Exception e) {
                // A failing update pauses the loop one second, then the loop goes on.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears(){
        instance = null;
        running = false;
    }
}
