/*
 * Screen-space particle effects for two kinds: kind 1 draws falling, drifting sprites from the
 * cobay sheet, and kind 3 draws three-layer snow with parallax. Particle positions are stored at
 * ten times pixel scale, so each step moves in tenths of a pixel. Images load when the class
 * loads, sprites are built on the first construction that needs them, and clears drops them all,
 * so cinitclone must run again before new effects are made. Any other kind creates particles but
 * neither moves nor draws them.
 */
package app.display;

import javax.microedition.lcdui.Image;

public final class SpriteEffect extends Effect {
	private static Sprite cobaySprite;
	private static Sprite snowSprite;
	private static Image snowImage;
	private static Image cobayImage;
	private byte kind;
	private int count;
	private ItemList particles;

	static {
		Static.regClass(56);
		cinitclone();
	}

	private static void initLists() {
		snowImage = app.display.main.game.loadImage("/u/tuyet.png");
		cobayImage = app.display.main.game.loadImage("/u/cobay.png");
	}

	public static void cinitclone() {
		initLists();
	}

	public SpriteEffect(byte kind, int count) {
		this.kind = 0;
		this.count = 0;
		this.particles = new ItemList();
		this.kind = kind;
		this.count = count;
		switch (kind) {
			case 1:
				// Kind 1 ignores the given count and always uses 10 particles.
				this.count = count = 10;
				if (cobaySprite == null) {
					cobaySprite = new Sprite(cobayImage, 16, 10);
				}
				break;
			case 3:
				if (snowSprite == null) {
					snowSprite = new Sprite(snowImage, 5, 5);
				}
				break;
			default:
				break;
		}

		for (int i = 0; i < count; i++) {
			// x starts at a multiple of 5 px from cameraX - 20 across width + 40, and y at a
			// multiple of 5 px from cameraY down the screen, both multiplied by 10.
			Particle particle = new Particle(
					(World.cameraX - 20 + MathUtil.random((app.display.main.game.width + 40) / 5) * 5) * 10,
					(World.cameraY - 20 + MathUtil.random(app.display.main.game.height / 5) * 5) * 10);
			particle.kind = kind == 3 ? MathUtil.random(3) : MathUtil.random(4);
			// frameCount is 16 plus a multiple of 4, and a random starting frame keeps particles
			// out of step with each other.
			particle.frameCount = 16 + (MathUtil.random(3) << 2);
			particle.vx = MathUtil.randomRange(-1, 1);
			particle.frame = MathUtil.random(particle.frameCount);
			this.particles.addElement(particle);
		}
	}

	public final void draw(Config g) {
		// Cancels the current translation so coordinates are relative to the screen; the clip also
		// allows 200 px above it.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, -200, app.display.main.game.width, 200 + app.display.main.game.height);
		switch (this.kind) {
			case 1:
				for (int i = 0; i < this.count; i++) {
					Particle particle = (Particle) this.particles.elementAt(i);
					// Divides the frame counter into four sprite frames: with frameCount 16, frame
					// 9 shows frame 9 / 4 = 2.
					cobaySprite.draw(particle.frame / (particle.frameCount / 4),
							particle.x / 10 - World.cameraX, particle.y / 10 - World.cameraY, 0, 3, g);
				}
				return;
			case 3:
				for (int i = 0; i < this.count; i++) {
					Particle particle;
					// Layer 0 snow particles are never drawn.
					if ((particle = (Particle) this.particles.elementAt(i)).kind > 0) {
						if (Screen.instance == null) {
							Screen.instance = new Screen();
						}

						// parallax offset depends on the layer
						int offset = Screen.instance.width * (2 - particle.kind) * 20 / 120 - World.cameraX;
						snowSprite.draw(particle.kind, offset + particle.x / 10, particle.y / 10 - World.cameraY,
								2, 0, g);
					}
				}
				return;
			default:
				return;
		}
	}

	public final void update() {
		switch (this.kind) {
			case 1:
				for (int i = 0; i < this.count; i++) {
					Particle particle = (Particle) this.particles.elementAt(i);
					// Each update drops 1 px and drifts by vx px.
					particle.y += 10;
					particle.x += particle.vx * 10;
					if (++particle.frame >= particle.frameCount) {
						particle.frame = 0;
					}

					// Respawns once a particle falls past the bottom edge less (3 - kind) * 40 px,
					// or strays beyond the side margin.
					if (particle.y / 10 > World.cameraY + app.display.main.game.height - (3 - particle.kind) * 40 ||
							particle.x / 10 < World.cameraX - app.display.main.game.margin ||
							particle.x / 10 > World.cameraX + app.display.main.game.width + app.display.main.game.margin) {
						this.respawn(particle);
					}
				}
				return;
			case 3:
				for (int i = 0; i < this.count; i++) {
					Particle particle = (Particle) this.particles.elementAt(i);
					// Deeper layers move faster: layer 0 falls 0.5 px and moves 0.2 px right per
					// update, and layer 2 falls 1.5 px and moves 0.6 px right.
					particle.y += (particle.kind + 1) * 5;
					particle.x += (particle.kind + 1) << 1;
					if (particle.y / 10 > World.cameraY + app.display.main.game.height - (3 - particle.kind) * 30) {
						this.respawn(particle);
					}

					// wrap around horizontally
					int offset = World.cameraX * (2 - particle.kind) * 20 / 120;
					if (particle.x / 10 + offset < World.cameraX - 10) {
						particle.x += (app.display.main.game.width + 20) * 10;
					}

					if (particle.x / 10 + offset > World.cameraX + app.display.main.game.width + 10) {
						particle.x -= (app.display.main.game.width + 20) * 10;
					}
				}
				return;
			default:
				return;
		}
	}

	private void respawn(Particle particle) {
		// Re-enters across the same horizontal span as at creation, but above the view by yOffset,
		// and with a new random layer for the particle's kind.
		particle.x = (World.cameraX - 20 + MathUtil.random((app.display.main.game.width + 40) / 5) * 5) * 10;
		particle.y = (World.cameraY - app.display.main.game.yOffset
				+ MathUtil.random(app.display.main.game.height / 5) * 5) * 10;
		if (this.kind == 3) {
			particle.kind = MathUtil.random(3);
			return;
		}
		particle.kind = MathUtil.random(4);
	}

	public static void clears() {
		cobaySprite = null;
		snowSprite = null;
		snowImage = null;
		cobayImage = null;
	}
}
