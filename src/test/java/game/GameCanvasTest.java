/*
 * Tests GameCanvas on the emulated device by giving it a Recorder scene. One test runs the canvas
 * as a thread and counts scene updates. The other calls paint and the input methods directly and
 * checks that they reach the scene in order. Each test ends with GameCanvas.clears(), after which
 * getInstance() creates a new canvas.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Emulator;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest {

    @BeforeClass
    public static void device() {
        Emulator.start();
    }

    static final class Recorder implements Scene {
        /**
         * Volatile because the canvas thread increments it while the test thread reads it.
         */
        volatile int updates;
        Graphics painted;
        String input = "";

        public void update() {
            updates++;
        }

        public void paint(Graphics g) {
            painted = g;
        }

        public void keyPressed(int keyCode) {
            input += " kp" + keyCode;
        }

        public void keyReleased(int keyCode) {
            input += " kr" + keyCode;
        }

        public void pointerDragged(int x, int y) {
            input += " pd" + x + "," + y;
        }

        public void pointerPressed(int x, int y) {
            input += " pp" + x + "," + y;
        }

        public void pointerReleased(int x, int y) {
            input += " pr" + x + "," + y;
        }
    }

    @Test
    public void updatesAtTheFrameDelayAndStopsAfterClears() throws Exception {
        Recorder scene = new Recorder();
        GameCanvas canvas = GameCanvas.getInstance();
        canvas.scene = scene;
        Engine.frameDelay = 50;
        Thread t = new Thread(canvas);
        t.start();
        // At 50 ms a frame, 1030 ms gives about 20 updates; the bounds of 16 to 21 allow for
        // scheduling delay.
        Thread.sleep(1030);
        // Stopping the loop is what lets the thread end within the 1000 ms join below.
        GameCanvas.clears();
        t.join(1000);
        assertFalse(t.isAlive());
        assertTrue("updates " + scene.updates, scene.updates >= 16 && scene.updates <= 21);
        assertTrue(GameCanvas.getInstance() != canvas);
        GameCanvas.clears();
    }

    @Test
    public void handsPaintKeysAndPointerToTheScene() {
        Recorder scene = new Recorder();
        GameCanvas canvas = GameCanvas.getInstance();
        canvas.scene = scene;
        Graphics g = Image.createImage(8, 8).getGraphics();
        canvas.paint(g);
        canvas.keyPressed(-1);
        canvas.keyReleased(-1);
        canvas.pointerPressed(30, 40);
        canvas.pointerDragged(31, 41);
        canvas.pointerReleased(32, 42);
        assertSame(g, scene.painted);
        // Each callback appends a tagged token, so this one string also checks the order of the
        // calls.
        assertEquals(" kp-1 kr-1 pp30,40 pd31,41 pr32,42", scene.input);
        GameCanvas.clears();
    }
}
