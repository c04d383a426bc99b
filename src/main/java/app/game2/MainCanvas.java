package app.game2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends
Canvas implements Runnable {
  /* экземпляр дисплея */
	public static MainCanvas i;
	/* используемый экранный модуль */
	public GameScreen gm;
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
	public static MainCanvas getInstance() {
		if (i == null)
			i = new MainCanvas();
		return i;
	}
	/* отрисовка */
	protected final void paint(Graphics gr) {
		// gm must be set before painting, input or run.
		gm.paint(gr);
	}
	/* кнопки */
	protected final void keyPressed(int kc) {
		gm.keyPressed(kc);
	}
	protected final void keyReleased(int kc) {
		gm.keyReleased(kc);
	}
  /* экран */
	protected final void pointerDragged(int x, int y) {
    x /= scale;
    y /= scale;
		gm.pointerDragged(x, y);
	}
	protected final void pointerPressed(int x, int y) {
    x /= scale;
    y /= scale;
		gm.pointerPressed(x, y);
	}
	protected final void pointerReleased(int x, int y) {
    x /= scale;
    y /= scale;
		gm.pointerReleased(x, y);
	}
  /* размеры экрана, 0 при масштабе не 1 */
	public final int getscreenheight() {
		// Returns 0 whenever scale is not 1.
		return scale==1? getHeight(): 0;
	}
	public final int getscreenwidth() {
		return scale==1? getWidth(): 0;
	}
	/* игровой цикл */
	public final void run() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException ie) {
		}
		running = true;
		while (running) {
			try {
				final long sd = System.currentTimeMillis();
				gm.update();
        /* время кадра */
        final long s = System.currentTimeMillis()-sd;
				try {
          // Sleeps whatever is left of Config.frameDelay after update, or 1 ms if update overran.
          // Example: delay 40, update 15 gives a 25 ms sleep.
          Thread.sleep(s<Config.frameDelay? Config.frameDelay-s: 1L);
				} catch (InterruptedException ie) {
				}
			} catch (Exception ex) {
				// Any failure in a frame pauses one second, and the loop keeps going.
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
		i = null;
		// The loop stops after its current frame; getInstance then builds a new canvas.
		running = false;
	}
}
