/*
 * Drives the per-frame view and the task menu. update() centres the camera on the character, steps
 * the active effects and requests a repaint. paint() draws mobs, other players, the character and
 * effects relative to the camera, then the status line and the menu. Keys and taps move the
 * selection and start or stop the chosen task through GameState, which owns the task thread.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.main.MainGame;

/** The screen the canvas forwards to: a plain view of the map, the effects and the menu of the two tasks. */
public final class GameScreen {

    private static final int LINE = 16;

    private final GameState[] tasks = {new HangLevelState(), new LoseState()};
    private int selection;

    public void update() {
        MainGame.frameCount++;
        Player me = Player.current();
        // Centring: on a 240-wide screen with the character at x 500, cameraX is 380, so the
        // character draws at screen x 120.
        World.cameraX = me.x - MainGame.screenWidth / 2;
        World.cameraY = me.y - MainGame.screenHeight / 2;
        if (ScreenInfo.instance != null) {
            ScreenInfo.instance.width = World.cameraX;
        }
        // Walks backwards and rechecks the size, because an actor's update() may remove itself or
        // others from the list while it runs.
        for (int i = Actor.activeObjects.size() - 1; i >= 0; i--) {
            if (i < Actor.activeObjects.size()) {
                ((Actor) Actor.activeObjects.elementAt(i)).update();
            }
        }
        GameCanvas.getInstance().repaint();
    }

    public void paint(Graphics g) {
        int w = MainGame.screenWidth;
        int h = MainGame.screenHeight;
        g.setColor(0x203040);
        g.fillRect(0, 0, w, h);
        ObjectList mobs = World.mobs;
        for (int i = 0; i < mobs.size(); i++) {
            Mob c = (Mob) mobs.elementAt(i);
            if (c.state != 0) {
                g.setColor(c.level == 0 ? 0xC04040 : 0xFF8000);
                g.fillRect(c.x - World.cameraX - 4, c.y - World.cameraY - 4, 8, 8);
            }
        }
        ObjectList rivals = World.rivals;
        for (int i = 0; i < rivals.size(); i++) {
            Player p = ((Rival) rivals.elementAt(i)).player;
            g.setColor(p.hp > 0 ? 0x40C040 : 0x808080);
            g.fillRect(p.x - World.cameraX - 4, p.y - World.cameraY - 8, 8, 16);
        }
        Player me = Player.current();
        g.setColor(0xFFFFFF);
        g.fillRect(me.x - World.cameraX - 4, me.y - World.cameraY - 8, 8, 16);

        Graphics2 g2 = new Graphics2(g);
        for (int i = 0; i < Actor.activeObjects.size(); i++) {
            // Resets the translation to the camera offset before each actor, because a draw may
            // translate the graphics and leave it moved. Subtracting the current translation makes
            // the result absolute.
            g.translate(-World.cameraX - g.getTranslateX(), -World.cameraY - g.getTranslateY());
            ((Actor) Actor.activeObjects.elementAt(i)).draw(g2);
        }
        // Undoes the camera translation and any clip the effects set, so the text draws in screen
        // space.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFF00);
        GameState running = GameState.running;
        g.drawString("map " + Navigator.mapId + " zone " + Navigator.zoneId + (MainGame.loading ? " ..." : "")
                + (running != null ? " | " + running : ""), 2, 2, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < tasks.length; i++) {
            g.setColor(i == selection ? 0xFFFFFF : 0xA0A0A0);
            // Rows sit at the bottom: with two tasks, row 0 is at h - 32 and row 1 at h - 16, the
            // same rows pointerPressed maps taps onto.
            g.drawString((i == selection ? "> " : "  ") + tasks[i] + (tasks[i] == running ? " (on)" : ""),
                    2, h - LINE * (tasks.length - i), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Starts the selected task, or stops it when it is the one running. */
    private void choose() {
        if (GameState.running == tasks[selection]) {
            GameState.stopRunning();
        } else {
            GameState.start(tasks[selection]);
        }
    }

    public void keyPressed(int keyCode) {
        switch (GameCanvas.getInstance().getGameAction(keyCode)) {
            case Canvas.UP:
                // Adding length - 1 keeps the operand non-negative: from row 0 with two tasks, (0
                // + 1) % 2 gives 1, wrapping to the last row.
                selection = (selection + tasks.length - 1) % tasks.length;
                break;
            case Canvas.DOWN:
                selection = (selection + 1) % tasks.length;
                break;
            case Canvas.FIRE:
                choose();
                break;
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerPressed(int x, int y) {
        // On a 320-high screen the menu starts at 288: a tap at y 300 gives row 0, at y 310 row 1.
        // The y check is needed because division truncates toward zero, so taps just above the
        // menu would also give row 0. line < length rejects taps below the last row.
        int line = (y - (MainGame.screenHeight - LINE * tasks.length)) / LINE;
        if (y >= MainGame.screenHeight - LINE * tasks.length && line < tasks.length) {
            selection = line;
            choose();
        }
    }

    public void pointerReleased(int x, int y) {
    }
}
