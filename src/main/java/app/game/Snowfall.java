/*
 * Draws one of two falling-particle effects over the camera view. Kind 1 shows 10 animated sprites
 * from one sheet; kind 3 shows snow whose fall speed and parallax depend on each particle's layer.
 * Positions are kept in tenths of a pixel: update moves the particles, respawn puts any that leave
 * the view back near the top, and render draws them in screen space. Images load once for the
 * class, sprite sheets are built by the first instance that needs them, and clears drops both.
 */
package app.game;

import game.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class Snowfall extends Sprite {

	private static SpriteSheet pigSprite;
	private static SpriteSheet snowSprite;
	
	private static Image snowImage;
	private static Image pigImage;
	
	/**
	 * Effect kind; any value other than 1 and 3 makes render and update do nothing.
	 */
	private byte kind;
	/**
	 * Number of particles; kind 1 forces it to 10 whatever is passed.
	 */
	private int count;
	private ObjectList particles;
	
	static {
	
		Static.regClass(56);
		cinitclone();
	
	}
	
	private static void init() {
	
		Snowfall.snowImage = GameCanvas.loadImage("/u/tuyet.png");
		Snowfall.pigImage = GameCanvas.loadImage("/u/cobay.png");
	
	}
	
	public static void cinitclone() {
	
		init();
	
	}
	
	public Snowfall(byte kind, int count) {
	
		this.kind = 0;
		this.count = 0;
		this.particles = new ObjectList();
		this.kind = kind;
		this.count = count;
		
		switch (kind) {
		
			case 1:
				// Also overwrites the parameter, so the spawn loop below makes 10 particles.
				this.count = count = 10;
				if (Snowfall.pigSprite == null) {
				
					Snowfall.pigSprite = new SpriteSheet(Snowfall.pigImage, 16, 10);
				
				}
				break;
			case 3:
				if (Snowfall.snowSprite == null) {
				
					Snowfall.snowSprite = new SpriteSheet(Snowfall.snowImage, 5, 5);
				
				}
				break;
			default:
				break;
		
		}
		
		for (int i = 0, n = count; i < n; i++) {
		
			// x and y snap to 5 px steps starting 20 px left of or above the camera and are stored
			// times ten. With camX 100 and a step of 3, x is 95, stored as 950.
			Particle p = new Particle(
				(World.camX - 20 + MathUtil.random((GameCanvas.width + 40) / 5) * 5) * 10,
				(World.camY - 20 + MathUtil.random(GameCanvas.height / 5) * 5) * 10);
			if (kind == 3) {
			
				p.layer = MathUtil.random(3);
			
			}
			else {
			
				p.layer = MathUtil.random(4);
			
			}
			p.period = 16 + (MathUtil.random(3) << 2);
			p.vx = MathUtil.randomRange(-1, 1);
			p.frame = MathUtil.random(p.period);
			this.particles.addElement(p);
		
		}
		
	}
	
	public final void render(Graphics2 g) {
	
		// Reset translation and extend the clip above the screen
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, -200, GameCanvas.width, 200 + GameCanvas.height);
		
		switch (kind) {
		
			case 1:
				for (int i = 0; i < count; i++) {
				
					Particle p = (Particle)particles.elementAt(i);
					// frame / (period / 4) splits the period into four sheet frames: with period
					// 16, frames 0 to 15 map to sheet frames 0 to 3.
					pigSprite.drawFrame(p.frame / (p.period / 4),
						p.x / 10 - World.camX,
						p.y / 10 - World.camY, 0, 3, g);
						
				}
				break;
			case 3:
				for (int i = 0; i < count; i++) {
				
					Particle p = (Particle)particles.elementAt(i);
					// Layer 0 particles are moved but never drawn.
					if (p.layer > 0) {
				
						if (Layout.instance == null) {
						
							Layout.instance = new Layout();
						
						}
						// Parallax offset per layer
						int offset = Layout.instance.scroll * (2 - p.layer) * 20 / 120 - World.camX;
						snowSprite.drawFrame(p.layer, offset + p.x / 10, p.y / 10 - World.camY, 2, 0, g);
						
					}
					
				}
				break;
			default:
				break;
		
		}
		
	}
	
	public final void update() {
		
		switch (kind) {
		
			case 1:
			
				for (int i = 0, n = count; i < n; i++) {
				
					Particle p = (Particle)particles.elementAt(i);
					// Falls 1 px per update and drifts vx px sideways.
					p.y += 10;
					p.x += p.vx * 10;
					p.frame++;
					if (p.frame >= p.period)
					
						p.frame = 0;
						
					// Lower layers respawn higher up: layer 0 respawns 120 px above the bottom of
					// the view, layer 3 at the bottom.
					if (p.y / 10 > World.camY + GameCanvas.height - (3 - p.layer) * 40 ||
						p.x / 10 < World.camX - GameCanvas.margin ||
						p.x / 10 > World.camX + GameCanvas.width + GameCanvas.margin) {
					
						respawn(p);
					
					}
					
				}
				break;
			case 3:
			
				for (int i = 0, n = count; i < n; i++) {
				
					Particle p = (Particle)this.particles.elementAt(i);
					p.y += (p.layer + 1) * 5;
					// + binds before <<, so this adds (layer + 1) * 2 tenths; layer 2 moves 0.6 px
					// right and 1.5 px down per update.
					p.x += p.layer + 1 << 1;
					if (p.y / 10 > World.camY + GameCanvas.height - (3 - p.layer) * 30)
						respawn(p);
					
					// Wrap around horizontally, taking the parallax offset into account
					int offset = World.camX * (2 - p.layer) * 20 / 120;
					if (p.x / 10 + offset < World.camX - 10) {
					
						// Shifting by the view width plus 20 px makes the particle reappear on the
						// other side.
						p.x += (GameCanvas.width + 20) * 10;
					
					}
					
					if (p.x / 10 + offset > World.camX + GameCanvas.width + 10) {
					
						p.x -= (GameCanvas.width + 20) * 10;
					
					}
					
				}
				break;
			default:
				break;
		
		}
		
	}
	
	private void respawn(Particle p) {
	
		p.x = (World.camX - 20 + MathUtil.random((GameCanvas.width + 40) / 5) * 5) * 10;
		// Unlike the constructor, the new height starts topMargin above the camera.
		p.y = (World.camY - GameCanvas.topMargin + MathUtil.random(GameCanvas.height / 5) * 5) * 10;
		if (kind == 3) {
		
			p.layer = MathUtil.random(3);
			return;
		
		}
		p.layer = MathUtil.random(4);
	
	}

	public static void clears() {
	
		Snowfall.pigSprite = null;
		Snowfall.snowSprite = null;
		Snowfall.snowImage = null;
		Snowfall.pigImage = null;
	
	}

}
