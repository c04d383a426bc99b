/*
 * Shared static state machine driven by repeated update calls. Away from map 110 and with both
 * flags clear, it travels to the home map and then the home zone from Settings. Entering map 110
 * sets started; while started, it keeps the player on the first player's position and every 2 s
 * sends message 3 with "1000" and resets the game. Reaching map 111 sets confirmed, and leaving
 * 111 afterwards clears both flags for the next round. The flags are static, so restart, clears
 * and cinitclone reset them for every instance at once.
 */
package app.display;

public final class LoseState extends Behavior {
	private static boolean started;
	private static boolean confirmed;
	private long lastActionTime = 0L;

	static {
		Static.regClass(54);
		cinitclone();
	}

	private static void resetFlags() {
		started = false;
		confirmed = false;
	}

	public static void cinitclone() {
		resetFlags();
	}

	public final void restart() {
		super.reset();
		started = false;
		confirmed = false;
	}

	public final void update() throws InterruptedException {
		if (this.stopRequested()) {
			this.setStopped(true);
		} else if (started || confirmed) {
			if (started && !confirmed) {
				if (GameState.mapId == 111) {
					started = true;
					confirmed = true;
					return;
				}

				if (GameState.mapId == 110) {
					// Assumes World.playerAt(0) returns a player while on map 110.
					Player first = World.playerAt(0);

					// Each mismatch costs a teleport and a 1 s pause, and it restarts the 2 s wait
					// before the next send.
					if (Player.self().x != first.x || Player.self().y != first.y) {
						Player.teleport(first.x, first.y);
						Thread.sleep(1000L);
						this.lastActionTime = System.currentTimeMillis();
						return;
					}

					if (System.currentTimeMillis() - this.lastActionTime >= 2000L) {
						Network.instance().send((short) 3, "1000");
						app.display.main.game.resetGame();
						Thread.sleep(3000L);
						this.lastActionTime = System.currentTimeMillis();
						return;
					}
				}
			} else if (started && confirmed && GameState.mapId != 111) {
				started = false;
				confirmed = false;
			}
		} else if (GameState.mapId == 110) {
			started = true;
			confirmed = false;
		} else if (GameState.mapId != Settings.homeMap) {
			this.transition(Settings.homeMap, Settings.homeZone, -1, -1);
		} else if (GameState.zoneId != Settings.homeZone) {
			this.changeZone(Settings.homeZone);
		}
	}

	public final String toString() {
		return "L\u00f4i lose";
	}

	public static void clears() {
		started = false;
		confirmed = false;
	}
}
