package app.game2;

/** Base of the bot tasks, and their runner: one thread calls the running task's update() until it stops. */
public abstract class BotTask implements Runnable {

    /** The task that runs now, or null. */
    public static volatile BotTask running;
    /** The character's selected attack skill. */
    public static Action pendingAction;
    /** The mobs and players of the next attack. */
    public static ObjectList selected = new ObjectList();
    public static ObjectList reserve = new ObjectList();

    /** Where the task works: map, zone (negative: any) and spot (-1: anywhere). */
    protected int targetMap;
    protected int targetZone;
    protected int targetX;
    protected int targetY;
    protected boolean transitionable;
    protected long lastTime;
    private boolean exiting;
    private volatile Thread thread;

    public abstract void update() throws InterruptedException;

    /** Called when the task is started. */
    public void restart() {
    }

    protected final void reset() {
        targetMap = -1;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        transitionable = false;
        lastTime = 0L;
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
        return Player.getInstance().hp <= 0;
    }

    /** True while items lie to be picked up; this world has none. */
    protected final boolean hasPendingItems() {
        return false;
    }

    protected final void approach(Creature target) {
        Player.moveTo(target.x, target.y);
    }

    /** Ends one step: waits the given ms, or 100 ms when negative. */
    protected final void endStep(int wait) throws InterruptedException {
        Thread.sleep(wait < 0 ? 100 : wait);
    }

    /** Travels to the map and zone, waiting up to 3 s for it, then walks to (x, y) unless -1. */
    protected final void goTo(int map, int zone, int x, int y) throws InterruptedException {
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

    public static synchronized void start(BotTask task) {
        stopRunning();
        task.restart();
        task.exiting = false;
        running = task;
        task.thread = new Thread(task);
        task.thread.start();
    }

    public static synchronized void stopRunning() {
        BotTask task = running;
        running = null;
        if (task != null) {
            task.exiting = true;
            if (task.thread != Thread.currentThread()) {
                task.thread.interrupt();
            }
        }
    }

    public final void run() {
        try {
            while (running == this && thread == Thread.currentThread() && !exiting) {
                update();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
        }
        synchronized (BotTask.class) {
            if (running == this && thread == Thread.currentThread()) {
                running = null;
            }
        }
    }
}
