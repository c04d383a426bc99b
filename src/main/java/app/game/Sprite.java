/*
 * Base for animated screen objects with update and render, plus four shared static lists built by
 * the static initializer; clears nulls all four, so cinitclone has to rebuild them before they are
 * used again.
 */
package app.game;

public abstract class Sprite {

	public static ObjectList sprites;
	public static ObjectList added;
	public static ObjectList removed;
	public static ObjectList effects;
	
	static {
	
		Static.regClass(55);
		cinitclone();
		
	}
	
	private static void init() {
	
		Sprite.sprites = new ObjectList();
		Sprite.added = new ObjectList();
		Sprite.removed = new ObjectList();
		Sprite.effects = new ObjectList();
	
	}
	
	public static void cinitclone() {
	
		init();
	
	}
	
public abstract void update();
public abstract void render(Graphics2 g);

public static void clears() {

	sprites = null;
	added = null;
	removed = null;
	effects = null;

}

}
