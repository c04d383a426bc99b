package app.game2;

import game.main.GameCanvas;

public final class LoseState extends BotTask {
  private long lastActionTime = 0;
  /**
   * These flags are static, so all instances share one progress state.
   */
  private static boolean introDone;
  private static boolean loseShown;
  
  private static void resetFlags() {
    introDone = false;
    loseShown = false;
  }
  
  static {
    Static.regClass(54);
    cinitclone();
  }

  public static void cinitclone() {
    resetFlags();
  }

  public void restart() {
    super.reset();
    introDone = false;
    loseShown = false;
  }
  
  public void update() throws InterruptedException {
    if (isExiting()) {
      setExiting(true);
      return;
    }
    // Phase one: reach the home map and zone. Map 110 is then awaited without further action.
    if (!introDone && !loseShown) {
      if (Input.mapId == 110) {
        introDone = true;
        loseShown = false;
        return;
      }
      else if (Input.mapId != Config.homeMap) {
        goTo(Config.homeMap, Config.homeZone, -1, -1);
        return;
      }
      if (Input.zoneId != Config.homeZone) {
        changeZone(Config.homeZone);
        return;
      }
    }
    else if (introDone && !loseShown) {
      if (Input.mapId == 111) {
        introDone = true;
        loseShown = true;
        return;
      }
      
      else if (Input.mapId == 110) {
        // Character 0 is where this instance stands before sending input.
        Player master = World.getCharacter(0);
        if (Player.getInstance().x == master.x &&
            Player.getInstance().y == master.y) {
          // The input is sent at most once every 2 s, plus the 3 s sleep after sending.
          if (System.currentTimeMillis() - lastActionTime >= 2000) {
            Network.getInstance().sendInput((short)3, "1000");
            GameCanvas.showLoading();
            Thread.sleep(3000);
            lastActionTime = System.currentTimeMillis();
            return;
          }
        }
        else {
          Player.moveTo(master.x, master.y);
          Thread.sleep(1000);
          lastActionTime = System.currentTimeMillis();
          return;
        }
      }
    }
    else if (introDone && loseShown) {
      // Leaving map 111 restarts the whole sequence from phase one.
      if (Input.mapId != 111) {
        introDone = false;
        loseShown = false;
        return;
      }
    }
    return;
  }
  
  public String toString() {
    return "Lôi lose";
  }

  public static void clears() {
    introDone = false;
    loseShown = false;
  }
}
