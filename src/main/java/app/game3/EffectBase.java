/*
 * Holds the static lists that all effects share: spawn methods add to effects, and ChainEffect
 * queues itself in updateQueue, while subclasses implement update and draw. clears nulls the lists
 * and cinitclone recreates them, so cinitclone must run before any list is used again.
 */
package app.game3;

public abstract class EffectBase {
   public static ObjectList effects;
   public static ObjectList updateQueue;
   public static ObjectList drawQueue;
   public static ObjectList spareQueue;

   static {
      Static.regClass(55);
      cinitclone();
   }

   private static void initLists() {
      effects = new ObjectList();
      updateQueue = new ObjectList();
      drawQueue = new ObjectList();
      spareQueue = new ObjectList();
   }

   public static void cinitclone() {
      initLists();
   }

   public abstract void update();

   public abstract void draw(Graphics2 g);

   public EffectBase() {
   }

   public static void clears() {
      effects = null;
      updateQueue = null;
      drawQueue = null;
      spareQueue = null;
   }
}
