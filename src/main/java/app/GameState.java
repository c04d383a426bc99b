package app;

/** Base of the bot tasks, and their runner: one thread calls the running task's update() until it stops. */
public abstract class GameState implements Runnable {

    /** The task that runs now, or null. */
    public static volatile GameState running;
    /** The character's selected attack spell. */
    public static Spell pendingSpell;
    /** The mobs and players of the next attack. */
    public static ObjectList selectedMobs = new ObjectList();
    /**
     * Players of the next attack, sent alongside selectedMobs.
     */
    public static ObjectList selectedTargets = new ObjectList();

    /** Where the task works: map, zone (negative: any) and spot (-1: anywhere). */
    protected int targetMap;
    protected int targetZone;
    protected int startX;
    protected int startY;
    protected boolean active;
    protected long lastCastTime;
    private boolean exiting;
    /**
     * Each start gets a new thread; run() compares against it to tell whether it is still the
     * current run.
     */
    private volatile Thread thread;

    public abstract void update() throws InterruptedException;

    /** Called when the task is started. */
    public void reset() {
    }

    /**
     * Puts every field back to "anywhere" and idle; map, zone and spot -1 mean no target.
     */
    protected final void init() {
        targetMap = -1;
        targetZone = -1;
        startX = -1;
        startY = -1;
        active = false;
        lastCastTime = 0L;
        exiting = false;
    }

    protected final boolean isExiting() {
        return exiting;
    }

    protected final void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    /** True while the character is dead and can do nothing. */
    protected final boolean isDead() {
        return Player.current().hp <= 0;
    }

    /** True while items lie to be picked up; this world has none. */
    protected final boolean hasPendingItems() {
        return false;
    }

    protected final void walkTo(Mob target) {
        Player.teleport(target.x, target.y);
    }

    /** Ends one step: waits the given ms, or 100 ms when negative. */
    protected final void endStep(int wait) throws InterruptedException {
        Thread.sleep(wait < 0 ? 100 : wait);
    }

    /** Travels to the map and zone, waiting up to 3 s for it, then walks to (x, y) unless -1. */
    protected final void navigate(int map, int zone, int x, int y) throws InterruptedException {
        if (Navigator.mapId != map) {
            // Any negative zone is sent as -1, meaning any zone.
            Network.instance().travel(map, zone < 0 ? -1 : zone);
            // Polls at most 30 times, 100 ms apart, for the server's map message. On timeout it
            // goes on without walking, since mapId still differs.
            for (int i = 0; i < 30 && Navigator.mapId != map; i++) {
                Thread.sleep(100);
            }
        }
        // Walks only once the map matches and both coordinates are set.
        if (x >= 0 && y >= 0 && Navigator.mapId == map) {
            Player.teleport(x, y);
        }
    }

    /** Changes zone, waiting up to 3 s for it. */
    protected final void changeZone(int zone) throws InterruptedException {
        Network.instance().zone(zone);
        for (int i = 0; i < 30 && Navigator.zoneId != zone; i++) {
            Thread.sleep(100);
        }
    }

    public static synchronized void start(GameState task) {
        // The old task is stopped first, so at most one task is ever running; reset() runs before
        // the new task becomes visible as running.
        stopRunning();
        task.reset();
        task.exiting = false;
        running = task;
        task.thread = new Thread(task);
        task.thread.start();
    }

    public static synchronized void stopRunning() {
        GameState task = running;
        running = null;
        if (task != null) {
            task.exiting = true;
            // A task stopping itself is only flagged, and its loop ends after the current update.
            if (task.thread != Thread.currentThread()) {
                task.thread.interrupt();
            }
        }
    }

    public final void run() {
        try {
            // The loop ends when another task is started, a newer thread owns this task, or
            // exiting is set.
            while (running == this && thread == Thread.currentThread() && !exiting) {
                update();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
        synchronized (GameState.class) {
            // Clears running only while this thread still owns it, so a stale thread never clears
            // a task started after it.
            if (running == this && thread == Thread.currentThread()) {
                running = null;
            }
        }
    }
}
