package app.game4;

/**
 * Shared effect lists. clears() nulls them, so cinitclone() must run again before any effect is
 * used.
 */
public abstract class GameEffect {
  public static ObjectList active;
  public static ObjectList waiting;
  public static ObjectList pool;
  public static ObjectList spare;

  static {
    Static.regClass(55);
    cinitclone();
  }

  private static void _clinit_() {
    active = new ObjectList();
    waiting = new ObjectList();
    pool = new ObjectList();
    spare = new ObjectList();
  }

  public static void cinitclone() {
    _clinit_();
  }

  public abstract void update();

  public abstract void draw(Graphics2 g);

  public static void clears() {
    active = waiting = pool = spare = null;
  }
}
