package app.game2;

import game.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class SnowEffect extends Effect {
  private static Sprite cobaySprite;
  private static Sprite snowSprite;
  private static Image snowImage;
  private static Image cobayImage;
  private byte kind = 0;
  private int count = 0;
  private ObjectList particles = new ObjectList();
  
  static {
    Static.regClass(56);
    cinitclone();
  }
  
  private static void initLists() {
    snowImage = GameCanvas.loadImage("/u/tuyet.png");
    cobayImage = GameCanvas.loadImage("/u/cobay.png");
  }

  public static void cinitclone() {
    initLists();
  }
  
  /**
   * Coordinates are kept ×10. Dividing by 10 gives pixels.
   */
  public SnowEffect(byte kind, int count) {
    this.kind = kind;
    this.count = count;
    int particleX = 0;
    int particleY = 0;
    switch (kind) {
      case 1:
        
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
    }
    for (int i = 0; i < count; i++) {
      // x is picked in 5 px steps from cameraX - 20. With width 240, random(56)*5 gives 0..275, so
      // x ranges from cameraX - 20 to cameraX + 255.
      particleX = (World.cameraX - 20 + MathUtil.random((GameCanvas.width + 40)/5)*5)*10;
      particleY = (World.cameraY - 20 + MathUtil.random(GameCanvas.height/5)*5)*10;
      Particle particle = new Particle(particleX, particleY);
      if (kind == 3) {
        // Snow uses layers 0..2 and paint skips layer 0. Kind 1 uses layers 0..3.
        particle.layer = MathUtil.random(3);
      }
      else {
        particle.layer = MathUtil.random(4);
      }
      // cycle is 16, 20 or 24, so frame/(cycle/4) in paint always falls in 0..3.
      particle.cycle = 16 + (MathUtil.random(3) << 2);
      particle.dx = MathUtil.randomRange(-1, 1);
      particle.frame = MathUtil.random(particle.cycle);
      particles.addElement(particle);
    }
  }
  
  public void paint(Graphics2 g) {
    // The translation is undone so particles draw in screen space. The clip reaches 200 px above
    // the top.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, -200, GameCanvas.width, 200 + GameCanvas.height);
    Particle particle = null;
    switch (kind) {
      case 1:
        for (int i = 0; i < count; i++) {
          particle = (Particle)particles.elementAt(i);
          cobaySprite.drawFrame(particle.frame/(particle.cycle/4), particle.x/10 - World.cameraX, particle.y/10 - World.cameraY, 0, 3, g);
        }
        break;
      case 3:
        for (int i = 0; i < count; i++) {
          particle = (Particle)particles.elementAt(i);
          if (particle.layer <= 0) {
            continue;
          }
          if (Layout.instance == null) {
            Layout.instance = new Layout();
          }
          // Parallax: layer 2 gets no offset and layer 1 gets scrollX/6.
          int offset = Layout.instance.scrollX*(2 - particle.layer)*20/120 - World.cameraX;
          snowSprite.drawFrame(particle.layer, offset + particle.x/10, particle.y/10 - World.cameraY, 2, 0, g);
        }
        break;
    }
  }

  public void update() {
    Particle particle = null;
    switch (kind) {
      case 1:
        for (int i = 0; i < count; i++) {
          particle = (Particle)particles.elementAt(i);
          particle.y += 10;
          particle.x += particle.dx*10;
          if (++particle.frame >= particle.cycle) {
            particle.frame = 0;
          }
          // Lower layers are recycled higher up the screen, 40 px per layer.
          if (particle.y/10 > World.cameraY + GameCanvas.height - (3 - particle.layer)*40 ||
              particle.x/10 < World.cameraX - GameCanvas.margin ||
              particle.x/10 > World.cameraX + GameCanvas.width + GameCanvas.margin) {
            resetParticle(particle);
          }
        }
        break;
      case 3:
        for (int i = 0; i < count; i++) {
          particle = (Particle)particles.elementAt(i);
          // Snow falls 0.5–1.5 px per update by layer and drifts right 0.2–0.6 px.
          particle.y += (particle.layer + 1)*5;
          particle.x += (particle.layer + 1) << 1;
          if (particle.y/10 > World.cameraY + GameCanvas.height - (3 - particle.layer)*30) {
            resetParticle(particle);
          }
          // wrap the flake horizontally around the visible area
          int offset = World.cameraX*(2 - particle.layer)*20/120;
          if (particle.x/10 + offset < World.cameraX - 10) {
            // The wrap width of width + 20 px matches the ±10 px margins tested.
            particle.x += (GameCanvas.width + 20)*10;
          }
          if (particle.x/10 + offset > World.cameraX + GameCanvas.width + 10) {
            particle.x -= (GameCanvas.width + 20)*10;
          }
        }
        break;
    }
  }
  
  private void resetParticle(Particle particle) {
    particle.x = (World.cameraX - 20 + MathUtil.random((GameCanvas.width + 40)/5)*5)*10;
    // Only position and layer are redrawn. frame, cycle and dx carry over.
    particle.y = (World.cameraY - GameCanvas.topMargin + MathUtil.random(GameCanvas.height/5)*5)*10;
    if (kind == 3) {
      particle.layer = MathUtil.random(3);
    }
    else {
      particle.layer = MathUtil.random(4);
    }
  }

  public static void clears() {
    cobaySprite = null;
    snowSprite = null;
    snowImage = null;
    cobayImage = null;
  }
}
