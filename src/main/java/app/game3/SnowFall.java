/*
 * Screen-space particle effect with three kinds. Kind 1 draws ten animated sprites from one sheet,
 * kind 3 draws snowflakes in parallax layers, and kind 2 creates particles but neither moves nor
 * draws them. The constructor scatters particles around the camera view, update moves them and
 * respawns or wraps those that leave it, and draw maps them back to screen coordinates. Particle
 * positions are stored in tenths of a pixel. The images load when the class loads; the constructor
 * builds the sprites lazily, and clears drops both.
 */
package app.game3;

import app.game3.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class SnowFall extends EffectBase {
   private static Sprite guineaPigSprite;
   private static Sprite snowflakeSprite;
   private static Image snowImage;
   private static Image guineaPigImage;
   private byte kind = 0;
   private int count = 0;
   private ObjectList flakes;

   static {
      Static.regClass(56);
      cinitclone();
   }

   private static void initLists() {
      snowImage = GameCanvas.loadImage("/u/tuyet.png");
      guineaPigImage = GameCanvas.loadImage("/u/cobay.png");
   }

   public static void cinitclone() {
      initLists();
   }

   public SnowFall(byte kind, int count) {
      this.flakes = new ObjectList();
      this.kind = kind;
      this.count = count;
      switch (kind) {
         case 1:
            // Kind 1 ignores the requested count and always uses 10.
            this.count = count = 10;
            if (guineaPigSprite == null) {
               guineaPigSprite = new Sprite(guineaPigImage, 16, 10);
            }
            break;
         // Case 3 falls through into the empty case 2.
         case 3:
            if (snowflakeSprite == null) {
               snowflakeSprite = new Sprite(snowImage, 5, 5);
            }
         case 2:
      }

      for(int i = 0; i < count; ++i) {
         // x starts up to 20 pixels beyond either screen edge and y starts from 20 above the view,
         // both on a 5-pixel grid, then multiplied by 10 to get tenths.
         Particle flake = new Particle((World.cameraX - 20 + MathUtil.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10, (World.cameraY - 20 + MathUtil.random(GameCanvas.screenHeight / 5) * 5) * 10);
         if (kind == 3) {
            flake.layer = MathUtil.random(3);
         } else {
            flake.layer = MathUtil.random(4);
         }

         // frameCount is 16 plus a multiple of 4, so dividing it by 4 in draw always yields four
         // frames.
         flake.frameCount = 16 + (MathUtil.random(3) << 2);
         flake.vx = MathUtil.randomRange(-1, 1);
         flake.frame = MathUtil.random(flake.frameCount);
         this.flakes.addElement(flake);
      }

   }

   public final void draw(Graphics2 g) {
      // Undoes any translation so drawing uses screen coordinates; the clip reaches 200 pixels
      // above the screen.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);
      switch (this.kind) {
         case 1:
            for(int i = 0; i < this.count; ++i) {
               Particle flake = (Particle)this.flakes.elementAt(i);
               // frame / (frameCount / 4) maps the counter onto frames 0 to 3: with frameCount 20,
               // frame 13 gives 13 / 5 = 2.
               guineaPigSprite.drawFrame(flake.frame / (flake.frameCount / 4), flake.x / 10 - World.cameraX, flake.y / 10 - World.cameraY, 0, 3, g);
            }

            return;
         case 2:
         default:
            break;
         case 3:
            for(int i = 0; i < this.count; ++i) {
               Particle flake;
               // Layer 0 snowflakes are never drawn.
               if ((flake = (Particle)this.flakes.elementAt(i)).layer > 0) {
                  if (Layout.instance == null) {
                     Layout.instance = new Layout();
                  }

                  // Parallax shift: layer 2 gets no shift and layer 1 moves by a sixth of scrollX
                  // (20/120). The layer also picks the sprite frame.
                  int offset = Layout.instance.scrollX * (2 - flake.layer) * 20 / 120 - World.cameraX;
                  snowflakeSprite.drawFrame(flake.layer, offset + flake.x / 10, flake.y / 10 - World.cameraY, 2, 0, g);
               }
            }
      }

   }

   public final void update() {
      Particle flake;
      switch (this.kind) {
         case 1:
            for(int i = 0; i < count; ++i) {
               (flake = (Particle)flakes.elementAt(i)).y += 10;
               flake.x += flake.vx * 10;
               if (++flake.frame >= flake.frameCount) {
                  flake.frame = 0;
               }

               // Particles on lower layers respawn higher up: layer 3 at the bottom edge, layer 0
               // at 120 pixels above it. Example: with screenHeight 240, layer 1 respawns once
               // past cameraY + 160.
               if (flake.y / 10 > World.cameraY + GameCanvas.screenHeight - (3 - flake.layer) * 40 || flake.x / 10 < World.cameraX - GameCanvas.marginX || flake.x / 10 > World.cameraX + GameCanvas.screenWidth + GameCanvas.marginX) {
                  respawn(flake);
               }
            }
         // Case 1 falls through to the break.
         case 2:
         default:
            break;
         case 3:
            for(int i = 0; i < count; ++i) {
               (flake = (Particle)flakes.elementAt(i)).y += (flake.layer + 1) * 5;
               flake.x += flake.layer + 1 << 1;
               if (flake.y / 10 > World.cameraY + GameCanvas.screenHeight - (3 - flake.layer) * 30) {
                  respawn(flake);
               }

               // A flake is shifted by the view width plus 20 pixels whenever its
               // parallax-adjusted x leaves the view by more than 10 pixels, so the field never
               // empties sideways.
               int offset = World.cameraX * (2 - flake.layer) * 20 / 120;
               if (flake.x / 10 + offset < World.cameraX - 10) {
                  flake.x += (GameCanvas.screenWidth + 20) * 10;
               }

               if (flake.x / 10 + offset > World.cameraX + GameCanvas.screenWidth + 10) {
                  flake.x -= (GameCanvas.screenWidth + 20) * 10;
               }
            }
      }

   }

   private void respawn(Particle flake) {
      // Respawns above the view by marginY and rerolls the layer; frame and frameCount are kept.
      flake.x = (World.cameraX - 20 + MathUtil.random((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
      flake.y = (World.cameraY - GameCanvas.marginY + MathUtil.random(GameCanvas.screenHeight / 5) * 5) * 10;
      if (this.kind == 3) {
         flake.layer = MathUtil.random(3);
      } else {
         flake.layer = MathUtil.random(4);
      }

   }

   public static void clears() {
      // The images are nulled too, so cinitclone must reload them before new sprites can be built.
      guineaPigSprite = null;
      snowflakeSprite = null;
      snowImage = null;
      guineaPigImage = null;
   }
}
