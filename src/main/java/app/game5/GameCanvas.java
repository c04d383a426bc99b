/*
 * A full-screen canvas that passes painting, key and pointer events to its scene and runs the
 * scene's update loop on whatever thread calls run(). Pointer coordinates are divided by the scale
 * factor first. scene must be set before the canvas is shown or run, since every callback uses it.
 * clears() drops the shared instance and ends the loop after its current frame.
 */
package app.game5;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
   public static GameCanvas instance;
   public GameScreen scene;
   private int scale = 1;
   /**
    * Volatile, so a clears() call made on another thread is seen by the loop.
    */
   public static volatile boolean running;
   
   static {
      Static.regClass(2);
      cinitclone();
   }

   public GameCanvas() {
      this.setFullScreenMode(true);
      this.scale = 1;
      Graphics2.mode = 1;
   }

   public static GameCanvas getInstance() {
      if(instance == null) {
         instance = new GameCanvas();
      }

      return instance;
   }

   protected final void paint(Graphics graphics) {
      this.scene.paint(graphics);
   }

   protected final void keyPressed(int keyCode) {
      this.scene.keyPressed(keyCode);
   }

   protected final void keyReleased(int keyCode) {
      this.scene.keyReleased(keyCode);
   }

   protected final void pointerDragged(int x, int y) {
      // Integer division truncates: at scale 2, x=5 becomes 2; at scale 1 the value is unchanged.
      x /= this.scale;
      y /= this.scale;
      this.scene.pointerDragged(x, y);
   }

   protected final void pointerPressed(int x, int y) {
      x /= this.scale;
      y /= this.scale;
      this.scene.pointerPressed(x, y);
   }

   protected final void pointerReleased(int x, int y) {
      x /= this.scale;
      y /= this.scale;
      this.scene.pointerReleased(x, y);
   }

   public final int screenHeight() {
      // Reports zero for any scale other than 1.
      return this.scale == 1?getHeight():0;
   }

   public final int screenWidth() {
      return this.scale == 1?getWidth():0;
   }

   public final void run() {
      try {
         Thread.sleep(10L);
      } catch (InterruptedException e) {
         ;
      }

      running = true;
      while(running) {
         try {
            long elapsed = System.currentTimeMillis();
            this.scene.update();
            elapsed = System.currentTimeMillis() - elapsed;

            // wait out the rest of the frame time, at least 1 ms
            try {
               // If frameDelay were 40 and update took 15 ms, this sleeps 25 ms.
               Thread.sleep(elapsed < Config.frameDelay?Config.frameDelay - elapsed:1L);
            } catch (InterruptedException e) {
               ;
            }
         } catch (Exception e) {
            // An exception from update is printed after a one-second pause and the loop keeps
            // going.
            try {
               Thread.sleep(1000L);
            } catch (InterruptedException e1) {
               e1.printStackTrace();
            }

            e.printStackTrace();
         }
      }

   }

   public static void cinitclone() {
   }

   public static void clears() {
      instance = null;
      running = false;
   }
}
