/*
 * Runs a three-phase routine driven by the shared static flags started and finished. First it
 * travels to the configured home map and zone until map 110 is entered. On map 110 it walks to
 * player 0's position and sends command 3 with "1000", waiting at least 2 seconds after the last
 * step, until map 111 is entered. Once map 111 is left, both flags reset so the routine repeats.
 */
package app.game;

import game.main.GameCanvas;

public final class LoseScreen extends Scene {

	/**
	 * Static, so every instance shares one progress state; begin, init and clears all reset it.
	 */
	private static boolean started;
	private static boolean finished;
	private long lastActionTime = 0L;
	
	static {
	
		Static.regClass(54);
		cinitclone();
	
	}
	
	private static void init() {
	
		started = false;
		finished = false;
	
	}
	
	public static void cinitclone() {
	
		init();
	
	}
	
	public final void begin() {
		
		super.reset();
		started = false;
		finished = false;
		
	}
	
	public final void update() throws InterruptedException {
		
		if (stopRequested()) {
		
			setStopRequested(true);
			return;
			
		}
		// Go to the home map first
		if (!started && !finished) {
			
			if (Input.mapId == 110) {
				
				started = true;
				finished = false;
				return;
				
			}
			if (Input.mapId != Config.homeMap) {
			
				travelTo(Config.homeMap, Config.homeZone, -1, -1);
				return;
				
			}
			// On the home map and zone this phase does nothing until the map becomes 110.
			if (Input.zoneId != Config.homeZone) {
			
				changeZone(Config.homeZone);
				return;
				
			}
			
		}
		else if (started && !finished) {
	
			if (Input.mapId == 111) {
			
				started = true;
				finished = true;
				return;
				
			}
			
			if (Input.mapId == 110) {
			
				Player home = World.getPlayer(0);
				if (Player.getLocal().x != home.x ||
					Player.getLocal().y != home.y) {
				
					Player.moveTo(home.x, home.y);
					Thread.sleep(1000L);
					// Leave some time to check
					lastActionTime = System.currentTimeMillis();
					
					return;
				
				}
				// lastActionTime is stamped after moving and after each command, so every wait is
				// measured from the last step.
				if ((System.currentTimeMillis() - lastActionTime) >= 2000L) {
				
					Network.getInstance().sendCommand((short)3, "1000");
					GameCanvas.showLoading();
					
					// Leave enough time to load the next scene
					Thread.sleep(3000L);
				
					// Leave some time to check
					lastActionTime = System.currentTimeMillis();
				
					return;
				
				}
			
			}
			
		}
		else if (started && finished && Input.mapId != 111) {
		
			started = false;
			finished = false;
			return;
		
		}
	
	}
	
	public final String toString() {
	
		return "Lôi lose";
		
	}
	
	public static void clears() {
	
		started = false;
		finished = false;
	
	}
	
}
