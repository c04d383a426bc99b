package app.game;

/** Base of the bot tasks, and their runner: one thread calls the running task's update() until it stops. */
public abstract class Scene implements Runnable {

    /** The task that runs now, or null. */
    public static volatile Scene running;
    /** The character's selected attack skill. */
    public static Action currentAction;
    /** The mobs and players of the next attack. */
    public static ObjectList mobTargets = new ObjectList();
    public static ObjectList charTargets = new ObjectList();

    /** Where the task works: map, zone (negative: any) and spot (-1: anywhere). */
    protected int targetMap;
    protected int targetZone;
    protected int targetX;
    protected int targetY;
    protected boolean boss;
    protected long lastAttackTime;
    private boolean busy;
    private volatile Thread thread;

    public abstract void update() throws InterruptedException;

    /** Called when the task is started. */
    public void begin() {
    }

    protected final void reset() {
        targetMap = -1;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        boss = false;
        lastAttackTime = 0L;
        busy = false;
    }

    /** True once the task has been asked to stop. */
    protected final boolean stopRequested() {
        return busy;
    }

    protected final void setStopRequested(boolean busy) {
        this.busy = busy;
    }

    /** True while the character is dead and can do nothing. */
    protected final boolean isDead() {
        return Player.getLocal().hp <= 0;
    }

    /** True while items lie to be picked up; this world has none. */
    protected final boolean hasPendingItems() {
        return false;
    }

    protected final void approach(Creature target) {
        Player.moveTo(target.x, target.y);
    }

    /** Ends one step: waits the given ms, or 100 ms when negative. */
    protected final void done(int wait) throws InterruptedException {
        Thread.sleep(wait < 0 ? 100 : wait);
    }

    /** Travels to the map and zone, waiting up to 3 s for it, then walks to (x, y) unless -1. */
    protected final void travelTo(int map, int zone, int x, int y) throws InterruptedException {
        if (Input.mapId != map) {
            Network.getInstance().travel(map, zone < 0 ? -1 : zone);
            for (int i = 0; i < 30 && Input.mapId != map; i++) {
                Thread.sleep(100);
            }
        }
        if (x >= 0 && y >= 0 && Input.mapId == map) {
            Player.moveTo(x, y);
        }
    }

    /** Changes zone, waiting up to 3 s for it. */
    protected final void changeZone(int zone) throws InterruptedException {
        Network.getInstance().zone(zone);
        for (int i = 0; i < 30 && Input.zoneId != zone; i++) {
            Thread.sleep(100);
        }
    }

    public static synchronized void start(Scene task) {
        stopRunning();
        task.begin();
        task.busy = false;
        running = task;
        task.thread = new Thread(task);
        task.thread.start();
    }

    public static synchronized void stopRunning() {
        Scene task = running;
        running = null;
        if (task != null) {
            task.busy = true;
            if (task.thread != Thread.currentThread()) {
                task.thread.interrupt();
            }
        }
    }

    public final void run() {
        try {
            while (running == this && thread == Thread.currentThread() && !busy) {
                update();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
        synchronized (Scene.class) {
            if (running == this && thread == Thread.currentThread()) {
                running = null;
            }
        }
    }
}
