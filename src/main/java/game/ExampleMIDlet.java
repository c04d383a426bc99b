package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** Example: a scene that paints its frame count and the last key or pointer position it got. */
public final class ExampleMIDlet extends MIDlet implements Scene {

    private int frames;
    private String last = "-";

    /**
     * The scene is set before the canvas thread starts, so the thread never runs with it unset.
     */
    protected void startApp() {
        GameCanvas canvas = GameCanvas.getInstance();
        canvas.scene = this;
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.clears();
    }

    /**
     * Counts frames and asks for a repaint; the count is what paint shows.
     */
    public void update() {
        frames++;
        GameCanvas.getInstance().repaint();
    }

    /**
     * Clears the whole screen first, since nothing else erases the previous frame's text.
     */
    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.getInstance().getScreenWidth(), GameCanvas.getInstance().getScreenHeight());
        g.setColor(0xFFFFFF);
        g.drawString("frame " + frames, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("last " + last, 2, 20, Graphics.TOP | Graphics.LEFT);
    }

    public void keyPressed(int keyCode) {
        last = "key " + keyCode;
    }

    /**
     * Releases are ignored, so last keeps showing the pressed key.
     */
    public void keyReleased(int keyCode) {
    }

    public void pointerDragged(int x, int y) {
        last = "drag " + x + "," + y;
    }

    public void pointerPressed(int x, int y) {
        last = "press " + x + "," + y;
    }

    public void pointerReleased(int x, int y) {
        last = "release " + x + "," + y;
    }
}
