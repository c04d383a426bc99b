package app.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The screen the canvas forwards to: a plain view of the map, the effects and the menu of the two tasks. */
public final class GameScreen {

    private static final int LINE = 16;

    /**
     * The two tasks are made once and reused, so a restarted task keeps its fields unless reset
     * changes them.
     */
    private final BotTask[] tasks = {new HangLevel(), new LoseState()};
    private int selection;

    public void update() {
        main.instance.frame++;
        Player me = Player.current();
        // The camera centres on the character: with a 240-wide screen and x = 500, camX is 380.
        World.camX = me.x - main.instance.screenW / 2;
        World.camY = me.y - main.instance.screenH / 2;
        if (Layout.instance != null) {
            Layout.instance.width = World.camX;
        }
        // Backwards, with the size checked on each step, because a tick may remove its own or
        // other effects from the list.
        for (int i = Effect.active.size() - 1; i >= 0; i--) {
            if (i < Effect.active.size()) {
                ((Effect) Effect.active.elementAt(i)).tick();
            }
        }
        MainCanvas.getInstance().repaint();
    }

    public void paint(Graphics g) {
        int w = main.instance.screenW;
        int h = main.instance.screenH;
        g.setColor(0x203040);
        g.fillRect(0, 0, w, h);
        ObjectList creatures = World.creatures;
        for (int i = 0; i < creatures.size(); i++) {
            Creature c = (Creature) creatures.elementAt(i);
            // Gone mobs (state 0) are skipped; level 0 mobs get the darker red.
            if (c.state != 0) {
                g.setColor(c.level == 0 ? 0xC04040 : 0xFF8000);
                g.fillRect(c.x - World.camX - 4, c.y - World.camY - 4, 8, 8);
            }
        }
        ObjectList opponents = World.opponents;
        for (int i = 0; i < opponents.size(); i++) {
            Player p = ((Opponent) opponents.elementAt(i)).player;
            // Dead players are drawn grey.
            g.setColor(p.hp > 0 ? 0x40C040 : 0x808080);
            g.fillRect(p.x - World.camX - 4, p.y - World.camY - 8, 8, 16);
        }
        Player me = Player.current();
        g.setColor(0xFFFFFF);
        g.fillRect(me.x - World.camX - 4, me.y - World.camY - 8, 8, 16);

        Graphics2 g2 = new Graphics2(g);
        for (int i = 0; i < Effect.active.size(); i++) {
            // translate adds to the current offset, so that offset is subtracted to set it to
            // exactly minus the camera; a render may leave the offset changed.
            g.translate(-World.camX - g.getTranslateX(), -World.camY - g.getTranslateY());
            ((Effect) Effect.active.elementAt(i)).render(g2);
        }
        // Back to no offset and the full screen, since the effects may change both.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFF00);
        BotTask running = BotTask.running;
        g.drawString("map " + Input.mapId + " zone " + Input.zoneId + (main.instance.loading ? " ..." : "")
                + (running != null ? " | " + running : ""), 2, 2, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < tasks.length; i++) {
            g.setColor(i == selection ? 0xFFFFFF : 0xA0A0A0);
            // Menu lines sit at the bottom: with h = 320 and two tasks they start at y = 288 and
            // 304.
            g.drawString((i == selection ? "> " : "  ") + tasks[i] + (tasks[i] == running ? " (on)" : ""),
                    2, h - LINE * (tasks.length - i), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Starts the selected task, or stops it when it is the one running. */
    private void choose() {
        // A second press on the running task stops it.
        if (BotTask.running == tasks[selection]) {
            BotTask.stopRunning();
        } else {
            BotTask.start(tasks[selection]);
        }
    }

    public void keyPressed(int keyCode) {
        switch (MainCanvas.getInstance().getGameAction(keyCode)) {
            case Canvas.UP:
                // Adding tasks.length keeps the value non-negative: from 0 with two tasks it goes
                // to 1.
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
        int line = (y - (main.instance.screenH - LINE * tasks.length)) / LINE;
        if (y >= main.instance.screenH - LINE * tasks.length && line < tasks.length) {
            selection = line;
            choose();
        }
    }

    public void pointerReleased(int x, int y) {
    }
}
