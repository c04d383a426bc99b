/*
 * Bot task that steps through a small state machine held in two static flags, which every instance
 * shares. With neither flag set, it takes the player to the home map and zone and then waits until
 * the map becomes 110. While active, it keeps the player on the first character's position on map
 * 110 and repeatedly sends a message and closes the menu until the map becomes 111. After that,
 * leaving map 111 clears both flags and the cycle starts again.
 */
package app.game3;

import app.game3.main.GameCanvas;

public final class LoseState extends BotTask {
   private static boolean active;
   private static boolean confirmed;
   private long lastActionTime = 0L;

   static {
      Static.regClass(54);
      cinitclone();
   }

   private static void resetFlags() {
      active = false;
      confirmed = false;
   }

   public static void cinitclone() {
      resetFlags();
   }

   public final void reset() {
	   super.resetState();
      active = false;
      confirmed = false;
   }

   public final void tick() throws InterruptedException {
      if (stopRequested()) {
         setStopRequested(true);
      } else {
         if (!active && !confirmed) {
            if (Input.mapId == 110) {
               active = true;
               confirmed = false;
               return;
            }

            if (Input.mapId != Config.homeMapId) {
               goTo(Config.homeMapId, Config.homeZone, -1, -1);
               return;
            }

            if (Input.zoneId != Config.homeZone) {
               BotTask.changeZone(Config.homeZone);
               return;
            }
         } else if (active && !confirmed) {
            if (Input.mapId == 111) {
               active = true;
               confirmed = true;
               return;
            }

            if (Input.mapId == 110) {
               Player spot;
               // The player moves onto the position of World.getCharAt(0). lastActionTime is
               // stamped after the move, so the send below waits at least 2 seconds after
               // arriving.
               if ((spot = World.getCharAt(0)).x != Player.getInstance().x || Player.getInstance().y != spot.y) {
                  Player.moveTo(spot.x, spot.y);
                  Thread.sleep(1000L);
                  this.lastActionTime = System.currentTimeMillis();
                  return;
               }

               // Sends are spaced at least 2 seconds apart, on top of the 3-second sleep after
               // each one.
               if (System.currentTimeMillis() - this.lastActionTime >= 2000L) {
                  Network.getInstance().send((short)3, "1000");
                  GameCanvas.closeMenu();
                  Thread.sleep(3000L);
                  this.lastActionTime = System.currentTimeMillis();
               }
            }
         } else if (active && confirmed && Input.mapId != 111) {
            active = false;
            confirmed = false;
         }
      }
   }

   public final String toString() {
      return "Lôi lose";
   }

   public static void clears() {
      active = false;
      confirmed = false;
   }
}
