package app.game2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends
Canvas implements Runnable {
  /* экземпляр дисплея */
	public static MainCanvas instance;
	/* используемый экранный модуль */
	public GameScreen screen;
  /* делитель координат касания */
  private int scale = 1;
	/* состояние игрового цикла */
	public static volatile boolean running;

	static {
		Static.regClass(2);
		cinitclone();
	}

  public MainCanvas() {
		setFullScreenMode(true);
		scale = 1;
		RenderState.scale = 1;
	}
	/**
	 * Creates the shared canvas on the first call and returns that same object until clears() sets
	 * instance back to null.
	 */
	public static MainCanvas getInstance() {
		if (instance == null)
			instance = new MainCanvas();
		return instance;
	}
	/* отрисовка */
	protected final void paint(Graphics g) {
		// screen must be set before painting, input or run.
		screen.paint(g);
	}
	/* кнопки */
	protected final void keyPressed(int keyCode) {
		screen.keyPressed(keyCode);
	}
	protected final void keyReleased(int keyCode) {
		screen.keyReleased(keyCode);
	}
  /* экран */
	protected final void pointerDragged(int x, int y) {
    // Touch coordinates are integer-divided by scale before they are forwarded. The constructor
    // fixes scale at 1, so they pass unchanged; with a scale of 2, (101, 50) would become (50,
    // 25).
    x /= scale;
    y /= scale;
		screen.pointerDragged(x, y);
	}
	protected final void pointerPressed(int x, int y) {
    x /= scale;
    y /= scale;
		screen.pointerPressed(x, y);
	}
	protected final void pointerReleased(int x, int y) {
    x /= scale;
    y /= scale;
		screen.pointerReleased(x, y);
	}
  /* размеры экрана, 0 при масштабе не 1 */
	public final int getScreenHeight() {
		return scale==1? getHeight(): 0;
	}
	public final int getScreenWidth() {
		return scale==1? getWidth(): 0;
	}
	/* игровой цикл */
	public final void run() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException ie) {
		}
		// The flag is set only after the short start pause, and the loop ends once clears() sets
		// it false and the current frame finishes.
		running = true;
		while (running) {
			try {
				final long start = System.currentTimeMillis();
				screen.update();
        /* время кадра */
        final long elapsed = System.currentTimeMillis()-start;
				try {
          // Pads each frame to Config.frameDelay. For example, with a delay of 40 and an update
          // taking 15 ms, the thread sleeps 25 ms; if the update takes at least the delay, it
          // still sleeps 1 ms.
          Thread.sleep(elapsed<Config.frameDelay? Config.frameDelay-elapsed: 1L);
				} catch (InterruptedException ie) {
				}
			} catch (Exception ex) {
				// Any exception from update is caught so the loop keeps going, and the one-second
				// pause stops a repeatedly failing update from spinning.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
          ie.printStackTrace();
				}
        ex.printStackTrace();
			}
		}
	}
	public static void cinitclone() {
	}
  /* очистить */
	public static void clears() {
    /* остановка потока */
		instance = null;
		running = false;
	}
}
