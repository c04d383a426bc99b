package app.display;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.display.main.game;

/** The screen the canvas forwards to: a plain view of the map, the effects and the menu of the two tasks. */
public final class GameScene {

    /**
     * Height in pixels of one menu line. Drawing and touch hit-testing both use it, so they stay
     * in line.
     */
    private static final int LINE = 16;

    /**
     * Array order is the menu order, top to bottom, and selection indexes into it.
     */
    private final Behavior[] tasks = {new HangTask(), new LoseState()};
    private int selection;

    public void update() {
        game.frameCount++;
        Player me = Player.self();
        // Centres the camera on the player: a player at x 300 on a 240-wide screen gives cameraX
        // 180.
        World.cameraX = me.x - game.width / 2;
        World.cameraY = me.y - game.height / 2;
        // Screen.instance may be unset. When it is set, its width follows the camera's x every
        // frame.
        if (Screen.instance != null) {
            Screen.instance.width = World.cameraX;
        }
        // Runs backwards and rechecks the size each step, because the list can shrink during the
        // loop; setWeather on the reader thread removes effects from it.
        for (int i = Effect.active.size() - 1; i >= 0; i--) {
            if (i < Effect.active.size()) {
                ((Effect) Effect.active.elementAt(i)).update();
            }
        }
        GameCanvas.getInstance().repaint();
    }

    public void render(Graphics g) {
        int w = game.width;
        int h = game.height;
        g.setColor(0x203040);
        g.fillRect(0, 0, w, h);
        ItemList monsters = World.monsters;
        for (int i = 0; i < monsters.size(); i++) {
            Monster c = (Monster) monsters.elementAt(i);
            // Status 0 marks a gone mob, which is not drawn.
            if (c.status != 0) {
                g.setColor(c.level == 0 ? 0xC04040 : 0xFF8000);
                g.fillRect(c.x - World.cameraX - 4, c.y - World.cameraY - 4, 8, 8);
            }
        }
        ItemList opponents = World.opponents;
        for (int i = 0; i < opponents.size(); i++) {
            Player p = ((Opponent) opponents.elementAt(i)).player;
            g.setColor(p.hp > 0 ? 0x40C040 : 0x808080);
            g.fillRect(p.x - World.cameraX - 4, p.y - World.cameraY - 8, 8, 16);
        }
        Player me = Player.self();
        g.setColor(0xFFFFFF);
        g.fillRect(me.x - World.cameraX - 4, me.y - World.cameraY - 8, 8, 16);

        Config g2 = new Config(g);
        for (int i = 0; i < Effect.active.size(); i++) {
            // Sets the camera offset again before each effect, whatever translation the last
            // effect left, so every effect draws in map coordinates.
            g.translate(-World.cameraX - g.getTranslateX(), -World.cameraY - g.getTranslateY());
            ((Effect) Effect.active.elementAt(i)).draw(g2);
        }
        // Resets the translation to zero and the clip to the full screen, so the text below is in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFF00);
        Behavior running = Behavior.running;
        g.drawString("map " + GameState.mapId + " zone " + GameState.zoneId + (game.loading ? " ..." : "")
                + (running != null ? " | " + running : ""), 2, 2, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < tasks.length; i++) {
            g.setColor(i == selection ? 0xFFFFFF : 0xA0A0A0);
            g.drawString((i == selection ? "> " : "  ") + tasks[i] + (tasks[i] == running ? " (on)" : ""),
                    2, h - LINE * (tasks.length - i), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Starts the selected task, or stops it when it is the one running. */
    private void choose() {
        // Choosing the task that is already running turns it off.
        if (Behavior.running == tasks[selection]) {
            Behavior.stopRunning();
        } else {
            Behavior.start(tasks[selection]);
        }
    }

    public void onKeyPressed(int keyCode) {
        switch (GameCanvas.getInstance().getGameAction(keyCode)) {
            case Canvas.UP:
                // Adding tasks.length before subtracting keeps the index from going negative, so
                // from 0 it wraps to the last task.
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

    public void onKeyReleased(int keyCode) {
    }

    public void onDrag(int x, int y) {
    }

    public void onPress(int x, int y) {
        int line = (y - (game.height - LINE * tasks.length)) / LINE;
        if (y >= game.height - LINE * tasks.length && line < tasks.length) {
            selection = line;
            choose();
        }
    }

    public void onRelease(int x, int y) {
    }
}
