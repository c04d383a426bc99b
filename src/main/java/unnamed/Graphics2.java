package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The graphics wrapper the effects draw on. */
public final class Graphics2 {

    /** The scale the canvas draws at. */
    public static int scale = 1;

    /**
     * Every call goes straight to this Graphics, so translation and clip changes made here carry
     * over to the screen's later drawing.
     */
    private final Graphics g;

    public Graphics2(Graphics g) {
        this.g = g;
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getTranslateX() {
        return g.getTranslateX();
    }

    public int getTranslateY() {
        return g.getTranslateY();
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawRegion(Image image, int x, int y, int w, int h, int transform, int dx, int dy, int anchor) {
        g.drawRegion(image, x, y, w, h, transform, dx, dy, anchor);
    }
}
