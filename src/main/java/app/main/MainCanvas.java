/*
 * A full-screen canvas that passes painting, key and pointer events to its current GameScreen and,
 * when run as a thread, calls that screen's update at a fixed frame delay. The screen field must
 * be set before events or the loop start, because every handler calls it directly. clears drops
 * the singleton and stops the loop through the shared running flag.
 */
package app.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable{
	private int scale = 1;
	public GameScreen screen;
	
	static {
		Static.regClass(2);
		cinitclone();
	}
	
	private static MainCanvas instance;
	public static MainCanvas getInstance(){
		if (instance==null)instance = new MainCanvas();
		return instance;
	}
	
	public MainCanvas (){
		setFullScreenMode (true);
		scale = 1;
			Graphics2.scale = 1;
	}
	
	public static void cinitclone (){
	}
	
	public static void clears (){
		instance = null;
		running = false;
	}
	
	protected final void paint(Graphics g){
		screen.paint(g);
	}
	
	protected final void keyPressed(int keyCode){
		screen.keyPressed(keyCode);
	}
	
	protected final void keyReleased(int keyCode){
		screen.keyReleased(keyCode);
	}
	
	// Pointer coordinates are divided by the scale before being passed to the screen.
	protected final void pointerDragged (int x, int y){ 
		x = x/this.scale; y = y/this.scale; 
		screen.pointerDragged(x,y);
	}
	
	protected final void pointerPressed (int x, int y) {
		x = x/this.scale; y = y/this.scale;
		screen.pointerPressed(x, y);
	}
	
	protected final void pointerReleased (int x, int y) {
		x = x/this.scale; y = y/this.scale;
		screen.pointerReleased(x, y);
	}
	
	/**
	 * With scale 1 these return the canvas size, and with any other scale they return 0.
	 */
	public final int getScreenHeight(){ return (this.scale == 1) ? getHeight() : 0; }
	public final int getScreenWidth(){ return (this.scale == 1) ? getWidth() : 0; }

	/**
	 * Volatile, so that clears called from another thread is seen at the loop's next check.
	 */
	public static volatile boolean running;
	
	public final void run(){
		try{ Thread.sleep(10); }catch (InterruptedException e){}
		
		running = true;
		
		while (running){
			try{
				long start = System.currentTimeMillis();
				screen.update();
				long dt = System.currentTimeMillis() - start;
				// Sleeps for the rest of the frame: with a frameDelay of 40 and an update taking
				// 15 ms, it sleeps 25 ms. A frame that runs too long still sleeps 1 ms.
				try{ Thread.sleep( dt < Config.frameDelay ? Config.frameDelay - dt : 1 ); }catch (InterruptedException e){}
			}catch (Exception e)
			{ try{ 
				// After an exception the loop waits one second and then tries again.
				Thread.sleep(1000);
				}catch(InterruptedException k){
					k.printStackTrace();
				}
			e.printStackTrace(); }
		}
	}
}
