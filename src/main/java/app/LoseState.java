package app;

import app.main.MainGame;

public final class LoseState extends GameState {
    /**
     * Starts at 0, so the first send can go out immediately when the player already stands on the
     * leader.
     */
    private long lastActionTime = 0;

    private static void resetPhases() {
        phaseOne = false;
        phaseTwo = false;
    }

    public static void cinitclone() {
        resetPhases();
    }

    public void reset() {
        super.init();
        phaseOne = false;
        phaseTwo = false;
    }

    static {
        Static.regClass(54);
        cinitclone();
    }

    public void update() throws InterruptedException {
        if (isExiting()) {
            setExiting(true);
            return;
        }
        // Neither phase set: travel home, then to the home zone. Map 110 is checked first, so
        // arriving there starts phase one even when it is not the home map.
        boolean condition1 = !phaseOne && !phaseTwo;
        if (condition1 && Navigator.mapId == 110) {
            phaseOne = true;
            phaseTwo = false;
        } else if (condition1 && Navigator.mapId != Config.homeMap) {
            navigate(Config.homeMap, Config.homeZone, -1, -1);
        } else if (condition1 && Navigator.zoneId != Config.homeZone) {
            changeZone(Config.homeZone);
        } else {
            boolean condition2 = phaseOne && !phaseTwo;
            if (condition2 && Navigator.mapId == 111) {
                phaseOne = true;
                phaseTwo = true;
            } else if (condition2 && Navigator.mapId == 110) {
                // Phase one on map 110: join player 0's position, then repeat the send and game
                // reset at most once per 2000 ms until map 111 is reached. On any other map phase
                // one waits unchanged.
                Player leader = World.playerAt(0);
                if (Player.current().x != leader.x || Player.current().y != leader.y) {
                    Player.teleport(leader.x, leader.y);
                    Thread.sleep(1000L);
                    lastActionTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastActionTime >= 2000L) {
                    Network.instance().send((short)3, "1000");
                    MainGame.resetGame();
                    Thread.sleep(3000L);
                    lastActionTime = System.currentTimeMillis();
                }
            } else if (phaseOne && phaseTwo && Navigator.mapId != 111) {
                phaseOne = false;
                phaseTwo = false;
            }
        }
    }

    public String toString() {
        return "L\u00f4i lose";
    }

    /**
     * Phases are static, so this and reset() affect every instance.
     */
    public static void clears() {
        phaseOne = false;
        phaseTwo = false;
    }

    private static boolean phaseOne;
    private static boolean phaseTwo;
}
