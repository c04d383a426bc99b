package app.display;

/** Base of the bot tasks, and their runner: one thread calls the running task's update() until it stops. */
public abstract class Behavior implements Runnable {

    /** The task that runs now, or null. */
    public static volatile Behavior running;
    /** The character's selected attack skill. */
    public static Skill currentSkill;
    /** The mobs and players of the next attack. */
    public static ItemList selected = new ItemList();
    public static ItemList queued = new ItemList();

    /** Where the task works: map, zone (negative: any) and spot (-1: anywhere). */
    protected int targetMap;
    protected int targetZone;
    protected int targetX;
    protected int targetY;
    protected boolean repeat;
    protected long lastScan;
    private boolean stopped;
    private volatile Thread thread;

    public abstract void update() throws InterruptedException;

    /** Called when the task is started. */
    public void restart() {
    }

    /**
     * Puts every field back to "anywhere" and idle; -1 means no target map, zone or spot.
     */
    protected final void reset() {
        targetMap = -1;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        repeat = false;
        lastScan = 0L;
        stopped = false;
    }

    protected final boolean stopRequested() {
        return stopped;
    }

    protected final void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** True while the character is dead and can do nothing. */
    protected final boolean isDead() {
        return Player.self().hp <= 0;
    }

    /** True while items lie to be picked up; this world has none. */
    protected final boolean hasPendingItems() {
        return false;
    }

    protected final void moveTo(Monster target) {
        Player.teleport(target.x, target.y);
    }

    /** Ends one step: waits the given ms, or 100 ms when negative. */
    protected final void finish(int wait) throws InterruptedException {
        Thread.sleep(wait < 0 ? 100 : wait);
    }

    /** Travels to the map and zone, waiting up to 3 s for it, then walks to (x, y) unless -1. */
    protected final void transition(int map, int zone, int x, int y) throws InterruptedException {
        if (GameState.mapId != map) {
            // Any negative zone is sent as -1, meaning any zone.
            Network.instance().travel(map, zone < 0 ? -1 : zone);
            // Polls at most 30 times, 100 ms apart; on timeout the map still differs, so it does
            // not walk.
            for (int i = 0; i < 30 && GameState.mapId != map; i++) {
                Thread.sleep(100);
            }
        }
        // Walks only once the map matches and both coordinates are set.
        if (x >= 0 && y >= 0 && GameState.mapId == map) {
            Player.teleport(x, y);
        }
    }

    /** Changes zone, waiting up to 3 s for it. */
    protected final void changeZone(int zone) throws InterruptedException {
        Network.instance().zone(zone);
        for (int i = 0; i < 30 && GameState.zoneId != zone; i++) {
            Thread.sleep(100);
        }
    }

    public static synchronized void start(Behavior task) {
        // The old task is stopped first, so at most one runs; restart() runs before the new task
        // is visible as running.
        stopRunning();
        task.restart();
        task.stopped = false;
        running = task;
        task.thread = new Thread(task);
        task.thread.start();
    }

    public static synchronized void stopRunning() {
        Behavior task = running;
        running = null;
        if (task != null) {
            task.stopped = true;
            // A task stopping itself is only flagged, and its loop ends after the current update.
            if (task.thread != Thread.currentThread()) {
                task.thread.interrupt();
            }
        }
    }

    public final void run() {
        try {
            // Ends when another task is started, a newer thread owns this task, or stopped is set.
            while (running == this && thread == Thread.currentThread() && !stopped) {
                update();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
        synchronized (Behavior.class) {
            // Clears running only while this thread still owns it, so a stale thread never clears
            // a newer task.
            if (running == this && thread == Thread.currentThread()) {
                running = null;
            }
        }
    }
}
