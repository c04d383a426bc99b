package app.game4;

import app.game4.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class WeatherEffect
  extends GameEffect
{
  private static Sprite flyingSprite;
  private static Sprite snowSprite;
  private static Image snowImage;
  private static Image flyingImage;
  /**
   * Particle positions are stored in tenths of a pixel.
   */
  private byte type = 0;
  private int count = 0;
  private ObjectList particles = new ObjectList();

  static {
    Static.regClass(56);
    cinitclone();
  }

  private static void _clinit_() {
    snowImage = GameCanvas.loadImage("/u/tuyet.png");
    flyingImage = GameCanvas.loadImage("/u/cobay.png");
  }

  public static void cinitclone() {
    _clinit_();
  }

  public WeatherEffect(byte type, int count) {
    this.type = type;
    this.count = count;

    switch (type) {
      case 1:
        this.count = count = 10;
        if (flyingSprite == null) {
          flyingSprite = new Sprite(flyingImage, 16, 10);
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
      // x lies on a 5 px grid from cameraX - 20 across screenWidth + 40.
      Particle particle = new Particle((World.cameraX - 20 + MathUtil.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10, (World.cameraY - 20 + MathUtil.random(GameCanvas.screenHeight / 5) * 5) * 10);

      if (type == 3) {
        particle.layer = MathUtil.random(3);
      } else {
        particle.layer = MathUtil.random(4);
      }

      // frameCount is 16, 20 or 24. Dividing by a quarter of it maps frame to sprite frames 0..3,
      // e.g. 20 gives frame / 5.
      particle.frameCount = 16 + (MathUtil.random(3) << 2);
      particle.dx = MathUtil.randomRange(-1, 1);
      particle.frame = MathUtil.random(particle.frameCount);

      this.particles.addElement(particle);
    }
  }

  public final void draw(Graphics2 g) {
    // Cancels translation so particles are drawn in screen coordinates. The clip reaches 200 px
    // above the screen.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);

    switch (this.type) {
      case 1:
        for (int i = 0; i < this.count; i++) {
          Particle particle = (Particle)this.particles.elementAt(i);
          flyingSprite.drawFrame(particle.frame / (particle.frameCount / 4), particle.x / 10 - World.cameraX, particle.y / 10 - World.cameraY, 0, 3, g);
        }
        return;
      case 3:
        for (int i = 0; i < this.count; i++) {
          Particle particle;
          // Layer-0 snow is never drawn.
          if ((particle = (Particle)this.particles.elementAt(i)).layer > 0) {
            if (Layout.instance == null) {
              Layout.instance = new Layout();
            }
            // parallax shift depending on the particle's layer
            int x = Layout.instance.scrollX * (2 - particle.layer) * 20 / 120 - World.cameraX;
            snowSprite.drawFrame(particle.layer, x + particle.x / 10, particle.y / 10 - World.cameraY, 2, 0, g);
          }
        }
        return;
      default:
        return;
    }
  }

  public final void update() {
    switch (this.type) {
      case 1:
        for (int i = 0; i < this.count; i++) {
          Particle particle;
          (particle = (Particle)this.particles.elementAt(i)).y += 10;
          particle.x += particle.dx * 10;
          if (++particle.frame >= particle.frameCount) particle.frame = 0;
          // Each layer hits the floor 40 px higher than the next; layer 0 respawns 120 px above
          // the screen bottom.
          if (particle.y / 10 > World.cameraY + GameCanvas.screenHeight - (3 - particle.layer) * 40 || particle.x / 10 < World.cameraX - GameCanvas.screenMargin || particle.x / 10 > World.cameraX + GameCanvas.screenWidth + GameCanvas.screenMargin) {
            respawn(particle);
          }
        }
        return;
      case 3:
        for (int i = 0; i < this.count; i++) {
          Particle particle;
          (particle = (Particle)this.particles.elementAt(i)).y += (particle.layer + 1) * 5;
          // + binds before <<, so layers 0..2 drift 2, 4 or 6 tenths per tick.
          particle.x += particle.layer + 1 << 1;

          if (particle.y / 10 > World.cameraY + GameCanvas.screenHeight - (3 - particle.layer) * 30) {
            respawn(particle);
          }
          // wrap particles around horizontally
          int x = World.cameraX * (2 - particle.layer) * 20 / 120;
          // Wraps across screenWidth + 20 so snow stays within 10 px of either edge.
          if (particle.x / 10 + x < World.cameraX - 10) particle.x += (GameCanvas.screenWidth + 20) * 10;
          if (particle.x / 10 + x > World.cameraX + GameCanvas.screenWidth + 10) {
            particle.x -= (GameCanvas.screenWidth + 20) * 10;
          }
        }
        return;
      default:
        return;
    }
  }

  private void respawn(Particle o) {
    o.x = (World.cameraX - 20 + MathUtil.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
    o.y = (World.cameraY - GameCanvas.topOffset + MathUtil.random(GameCanvas.screenHeight / 5) * 5) * 10;
    if (this.type == 3) {
      o.layer = MathUtil.random(3);
      return;
    }
    o.layer = MathUtil.random(4);
  }

  public static void clears() {
    flyingSprite = null;
    snowSprite = null;
    snowImage = null;
    flyingImage = null;
  }
}
