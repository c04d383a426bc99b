package unnamed;

import javax.microedition.lcdui.Image;

/** An image strip of frames of one size, stacked from the top. */
public final class Sprite {

    private final Image image;
    private final int frameW;
    private final int frameH;

    public Sprite(Image image, int frameW, int frameH) {
        this.image = image;
        this.frameW = frameW;
        this.frameH = frameH;
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics2 g) {
        int frames = image.getHeight() / frameH;
        // The modulo wraps any frame number: with 4 frames, frame 5 draws frame 1.
        g.drawRegion(image, 0, frame % frames * frameH, frameW, frameH, transform, x, y, anchor);
    }
}
