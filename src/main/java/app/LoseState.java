package app;

import app.main.MainGame;

public final class LoseState extends GameState {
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
        boolean condition1 = !phaseOne && !phaseTwo;
        if (condition1 && Navigator.key == 110) {        // 0x6e
            phaseOne = true;
            phaseTwo = false;
        } else if (condition1 && Navigator.key != Config.loseKey) {
            navigate(Config.loseKey, Config.menuState, -1, -1);
        } else if (condition1 && Navigator.lastKey != Config.menuState) {
            requestState(Config.menuState);
        } else {
            boolean condition2 = phaseOne && !phaseTwo;
            if (condition2 && Navigator.key == 111) {        // 0x6f
                phaseOne = true;
                phaseTwo = true;
            } else if (condition2 && Navigator.key == 110) { // 0x6e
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
            } else if (phaseOne && phaseTwo && Navigator.key != 111) { // 0x6f
                phaseOne = false;
                phaseTwo = false;
            }
        }
    }

    public String toString() {
        return "L\u00f4i lose";
    }

    public static void clears() {
        phaseOne = false;
        phaseTwo = false;
    }

    private static boolean phaseOne;
    private static boolean phaseTwo;
}
