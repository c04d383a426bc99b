package app.main;

/**
 * The state machine lives in static flags, so all instances share it, and reset or clears on any
 * one of them restarts it. Order: neither flag waits for map 110, phaseOne waits for 111, both
 * wait to leave 111.
 */
public final class LoseState extends BotTask {

    private static boolean phaseOne;
    private static boolean phaseTwo;
    private long lastActionTime = 0L;

    private static void resetFlags() {
        phaseOne = false;
        phaseTwo = false;
    }

    public static void cinitclone() {
        resetFlags();
    }

    public final void reset() {
        initTask();
        phaseOne = false;
        phaseTwo = false;
    }

    public final void update() throws InterruptedException {
        if (stopRequested()) {
            setStopRequested(true);
            return;
        }

        // Phase one: wait for map 110, otherwise go to the configured place
        if (!phaseOne && !phaseTwo) {
            if (Input.mapId == 110) {
                phaseOne = true;
                phaseTwo = false;
                return;
            }
            // Away from map 110 it moves to the home map first, then the home zone.
            if (Input.mapId != Config.homeMap) {
                goTo(Config.homeMap, Config.homeZone, -1, -1);
                return;
            }
            if (Input.zoneId != Config.homeZone) {
                changeZone(Config.homeZone);
                return;
            }
        }
        // Phase two: wait for map 111 while sending the request
        else if (phaseOne && !phaseTwo) {
            if (Input.mapId == 111) {
                phaseOne = true;
                phaseTwo = true;
                return;
            }
            if (Input.mapId == 110) {
                // Assumes a player exists at index 0; moves onto its exact position before
                // sending.
                Player other = World.playerAt(0);

                // Move to position if not already there
                if (Player.current().x != other.x || Player.current().y != other.y) {
                    Player.teleport(other.x, other.y);
                    Thread.sleep(1000L);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }

                // Send again once two seconds have passed
                if (System.currentTimeMillis() - lastActionTime >= 2000L) {
                    Network.instance().send((short) 3, "1000");
                    main.instance.restart();
                    Thread.sleep(3000L);
                    lastActionTime = System.currentTimeMillis();
                    return;
                }
            }
        }
        // Reset once map 111 is gone
        else if (phaseOne && phaseTwo) {
            if (Input.mapId != 111) {
                phaseOne = false;
                phaseTwo = false;
                return;
            }
        }
    }

    public final String toString() {
        return "Lôi lose";
    }

    public static void clears() {
        phaseOne = false;
        phaseTwo = false;
    }

    static {
        Static.regClass(54);
        cinitclone();
    }
}
