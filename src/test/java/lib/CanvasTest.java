package lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class CanvasTest {

    @BeforeClass
    public static void device() {
        Emulator.start();
    }

    static final class Probe extends Canvas {
        Graphics painted;
        String keys = "";

        protected void PAINT(Graphics g) {
            painted = g;
        }

        protected void leyPressed(int keyCode) {
            keys += "+" + keyCode;
        }

        protected void leyReleased(int keyCode) {
            keys += "-" + keyCode;
        }
    }

    @Test
    public void handsPaintAndKeysToTheSubclass() {
        Probe p = new Probe();
        Graphics g = Image.createImage(10, 10).getGraphics();
        p.paint(g);
        p.keyPressed(-5);
        p.keyReleased(-5);
        assertSame(g, p.painted);
        assertEquals("+-5--5", p.keys);
    }
}
