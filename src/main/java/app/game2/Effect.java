package app.game2;

public abstract class Effect {
  /**
   * clears() nulls all four lists. cinitclone() must run again before any effect is added or
   * updated.
   */
  public static ObjectList active;
  public static ObjectList pending;
  public static ObjectList background;
  public static ObjectList foreground;
  
  static {
    Static.regClass(55);
    cinitclone();
  }

  private static void initLists() {
    active = new ObjectList();
    pending = new ObjectList();
    background = new ObjectList();
    foreground = new ObjectList();
  }

  public static void cinitclone() {
    initLists();
  }
  
  public abstract void update();
  
  public abstract void paint(Graphics2 g);

  public static void clears() {
    active = null;
    pending = null;
    background = null;
    foreground = null;
  }
}
