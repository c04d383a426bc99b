package app.game4;

import app.game4.main.GameCanvas;

public final class LoseState extends BotTask {
  /**
   * Static, so shared by all instances. Both false means idle, armed means on map 110, and both
   * true means map 111 was reached.
   */
  private static boolean armed;
  private static boolean finished;
  private long lastActionTime = 0L;

  static {
    Static.regClass(54);
    cinitclone();
  }

  private static void _clinit_() {
    armed = false;
    finished = false;
  }

  public static void cinitclone() {
    _clinit_();
  }

  public final void reset() {
    super.resetState();
    armed = false;
    finished = false;
  }

  public final void update() throws InterruptedException {
    if (stopRequested()) {
      setStopRequested(true);
      return;
    }

    if (!armed && !finished) {
      // Reaching map 110 arms the task. Until then it travels to the configured map and zone.
      if (Input.mapId == 110) {
        armed = true;
        finished = false;
        return;
      }
      if (Input.mapId != Config.loseMapId) {
        goTo(Config.loseMapId, Config.loseZoneId, -1, -1);
        return;
      }
      if (Input.zoneId != Config.loseZoneId) {
        changeZone(Config.loseZoneId);
        return;
      }
    } else if (armed && !finished) {
      if (Input.mapId == 111) {
        armed = true;
        finished = true;
        return;
      }
      if (Input.mapId == 110) {
        Player leader = World.getCharacter(0);
        // walk onto the first character's position before sending the request
        if (Player.getInstance().x != leader.x || Player.getInstance().y != leader.y) {
          Player.moveTo(leader.x, leader.y);
          Thread.sleep(1000L);
          this.lastActionTime = System.currentTimeMillis();
          return;
        }
        // The request goes out at most every 2 s, and the first one waits 2 s after the last move.
        if (System.currentTimeMillis() - this.lastActionTime >= 2000L) {
          Network.getInstance().sendRequest((short)3, "1000");
          GameCanvas.closeMenu();
          Thread.sleep(3000L);
          this.lastActionTime = System.currentTimeMillis();
          return;
        }
      }
    } else if (armed && finished && Input.mapId != 111) {
      armed = false;
      finished = false;
      return;
    }
  }

  public final String toString() {
    return "L\u00f4i lose";
  }

  public static void clears() {
    armed = false;
    finished = false;
  }
}
