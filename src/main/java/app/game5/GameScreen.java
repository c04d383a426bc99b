package app.game5;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The screen the canvas forwards to (a plain view of the map, the effects and the menu of the two
 * tasks), the base of the two tasks, and their runner: one thread calls the running task's
 * update() until it stops.
 */
public class GameScreen implements Runnable {

    /** The task that runs now, or null. */
    public static volatile GameScreen running;
    /** The character's selected attack skill. */
    public static Action currentAction;
    /** The mobs and players of the next attack. */
    public static ObjectList selected = new ObjectList();
    /**
     * Written by the reader thread and read by the task's thread, hence volatile.
     */
    public static ObjectList queued = new ObjectList();
    /** Set when the running task is to stop. */
    private static boolean paused;

    /** Where the task works: map, zone (negative: any) and spot (-1: anywhere). */
    protected int targetMap;
    protected int targetZone;
    protected int targetX;
    protected int targetY;
    protected boolean active;
    protected long lastHitTime;
    private volatile Thread thread;

    /** Called when the task is started. */
    public void resetState() {
    }

    /**
     * -1 here means any zone and no spot to walk to.
     */
    protected final void reset() {
        targetMap = -1;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        active = false;
        lastHitTime = 0L;
    }

    /** True once the running task has been asked to stop. */
    protected static boolean stopRequested() {
        return paused;
    }

    protected static void setStopRequested(boolean pause) {
        paused = pause;
    }

    /** True while the character is dead and can do nothing. */
    protected final boolean isDead() {
        return Player.localPlayer().hp <= 0;
    }

    /** True while items lie to be picked up; this world has none. */
    protected final boolean hasPendingItems() {
        return false;
    }

    protected final void moveToward(Creature target) {
        Player.teleport(target.x, target.y);
    }

    /** Ends one step: waits the given ms, or 100 ms when negative. */
    protected final void endStep(int wait) throws InterruptedException {
        // 0 still yields through sleep(0); only negative values turn into 100 ms.
        Thread.sleep(wait < 0 ? 100 : wait);
    }

    /** Travels to the map and zone, waiting up to 3 s for it, then walks to (x, y) unless -1. */
    protected final void travelTo(int map, int zone, int x, int y) throws InterruptedException {
        // A trip starts only when the map differs, so a zone change alone is not sent here. The
        // wait is 30 checks of 100 ms; a map that has not arrived by then is not an error.
        if (Input.mapId != map) {
            Network.get().travel(map, zone < 0 ? -1 : zone);
            for (int i = 0; i < 30 && Input.mapId != map; i++) {
                Thread.sleep(100);
            }
        }
        // The walk happens only once the map has arrived, so a timed-out trip leaves the character
        // where it was.
        if (x >= 0 && y >= 0 && Input.mapId == map) {
            Player.teleport(x, y);
        }
    }

    /** Changes zone, waiting up to 3 s for it. */
    protected static void changeZone(int zone) throws InterruptedException {
        Network.get().zone(zone);
        // Gives up after 3 s with no error; callers must check Input.zoneId themselves.
        for (int i = 0; i < 30 && Input.zoneId != zone; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * The old task stops first, which sets paused; paused is cleared again only after resetState
     * and before the new thread starts.
     */
    public static synchronized void start(GameScreen task) {
        stopRunning();
        task.resetState();
        paused = false;
        running = task;
        task.thread = new Thread(task);
        task.thread.start();
    }

    /**
     * running is cleared before the interrupt, so the old thread's loop fails its check even when
     * no sleep is under way. A task stopping itself is not interrupted; its loop sees running
     * changed and ends.
     */
    public static synchronized void stopRunning() {
        GameScreen task = running;
        running = null;
        if (task != null) {
            paused = true;
            if (task.thread != Thread.currentThread()) {
                task.thread.interrupt();
            }
        }
    }

    public final void run() {
        try {
            // Any of the three conditions ends the task: another task took over, the thread was
            // replaced, or a stop was asked.
            while (running == this && thread == Thread.currentThread() && !paused) {
                update();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
        // Clears running only if it still names this task on this thread, so a task started
        // meanwhile is not wiped.
        synchronized (GameScreen.class) {
            if (running == this && thread == Thread.currentThread()) {
                running = null;
            }
        }
    }

    private GameScreen[] tasks;
    private int selection;

    private static final int LINE = 16;

    /** The screen's frame; the tasks override it with their step. */
    public void update() throws InterruptedException {
        main.canvas.frameCount++;
        Player me = Player.localPlayer();
        // Centres the camera on the player: with a 240 px screen and x 500, cameraX is 380.
        World.cameraX = me.x - main.canvas.screenWidth / 2;
        World.cameraY = me.y - main.canvas.screenHeight / 2;
        if (Layout.current != null) {
            Layout.current.width = World.cameraX;
        }
        // Runs backwards with a size check because a tick may remove itself or other effects from
        // the list.
        for (int i = Effect.activeEffects.size() - 1; i >= 0; i--) {
            if (i < Effect.activeEffects.size()) {
                ((Effect) Effect.activeEffects.elementAt(i)).tick();
            }
        }
        GameCanvas.getInstance().repaint();
    }

    public void paint(Graphics g) {
        int w = main.canvas.screenWidth;
        int h = main.canvas.screenHeight;
        g.setColor(0x203040);
        g.fillRect(0, 0, w, h);
        ObjectList creatures = World.creatures;
        for (int i = 0; i < creatures.size(); i++) {
            Creature c = (Creature) creatures.elementAt(i);
            if (c.state != 0) {
                g.setColor(c.level == 0 ? 0xC04040 : 0xFF8000);
                g.fillRect(c.x - World.cameraX - 4, c.y - World.cameraY - 4, 8, 8);
            }
        }
        ObjectList opponents = World.opponents;
        for (int i = 0; i < opponents.size(); i++) {
            Player p = ((Opponent) opponents.elementAt(i)).player;
            g.setColor(p.hp > 0 ? 0x40C040 : 0x808080);
            g.fillRect(p.x - World.cameraX - 4, p.y - World.cameraY - 8, 8, 16);
        }
        Player me = Player.localPlayer();
        g.setColor(0xFFFFFF);
        g.fillRect(me.x - World.cameraX - 4, me.y - World.cameraY - 8, 8, 16);

        Graphics2 g2 = new Graphics2(g);
        for (int i = 0; i < Effect.activeEffects.size(); i++) {
            // Sets the absolute translation to minus the camera before each effect, since an
            // effect may leave its own translation behind.
            g.translate(-World.cameraX - g.getTranslateX(), -World.cameraY - g.getTranslateY());
            ((Effect) Effect.activeEffects.elementAt(i)).paint(g2);
        }
        // Back to screen coordinates with a full clip before the text, whatever the effects did.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFFFF00);
        GameScreen running = GameScreen.running;
        // The running task's own text is shown after the bar when one runs.
        g.drawString("map " + Input.mapId + " zone " + Input.zoneId + (main.canvas.loading ? " ..." : "")
                + (running != null ? " | " + running : ""), 2, 2, Graphics.TOP | Graphics.LEFT);
        // Rows sit at the bottom, LINE px each: with two tasks and a 320 px screen they start at y
        // 288 and 304.
        GameScreen[] tasks = tasks();
        for (int i = 0; i < tasks.length; i++) {
            g.setColor(i == selection ? 0xFFFFFF : 0xA0A0A0);
            g.drawString((i == selection ? "> " : "  ") + tasks[i] + (tasks[i] == running ? " (on)" : ""),
                    2, h - LINE * (tasks.length - i), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Starts the selected task, or stops it when it is the one running. */
    private void choose() {
        // Choosing the running task stops it; any other choice replaces it.
        if (running == tasks()[selection]) {
            stopRunning();
        } else {
            start(tasks()[selection]);
        }
    }

    /** The menu's two tasks, made when the screen first needs them. */
    private GameScreen[] tasks() {
        // Built once and kept, so the same objects compare equal to running later.
        if (tasks == null) {
            tasks = new GameScreen[] {new HangScreen(), new LoseScreen()};
        }
        return tasks;
    }

    public void keyPressed(int keyCode) {
        switch (GameCanvas.getInstance().getGameAction(keyCode)) {
            case Canvas.UP:
                // Adding length - 1 keeps the value non-negative: UP from 0 goes to the last row.
                selection = (selection + tasks().length - 1) % tasks().length;
                break;
            case Canvas.DOWN:
                selection = (selection + 1) % tasks().length;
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
        // With two tasks on a 320 px screen the menu starts at 288, so y 300 gives row 0. The y
        // check stops presses just above the menu, whose negative offset would also divide to row
        // 0.
        int line = (y - (main.canvas.screenHeight - LINE * tasks().length)) / LINE;
        if (y >= main.canvas.screenHeight - LINE * tasks().length && line < tasks().length) {
            selection = line;
            choose();
        }
    }

    public void pointerReleased(int x, int y) {
    }
}
