package lib;

import org.microemu.app.Headless;

/** Sets up the emulated device once, so canvases, images and Graphics work in tests. */
public final class Emulator {

    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            Headless.main(new String[0]);
            started = true;
        }
    }

    /** What the device does on a repaint and on key events, for canvases in other packages. */
    public static void paint(Canvas canvas, javax.microedition.lcdui.Graphics g) {
        canvas.paint(g);
    }

    public static void key(Canvas canvas, int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }
}
