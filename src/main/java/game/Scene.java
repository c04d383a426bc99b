package game;

import javax.microedition.lcdui.Graphics;

/** What GameCanvas drives: one update a frame, paint, keys and pointer in scene coordinates. */
public interface Scene {

    /**
     * One step of the scene's state per frame.
     */
    void update();

    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);

    void pointerDragged(int x, int y);

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);
}
