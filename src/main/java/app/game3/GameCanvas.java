/*
 * Full-screen MIDP canvas that forwards paint, key and pointer events to the current GameScreen
 * and drives its update loop. getInstance lazily creates one shared instance. run, meant for its
 * own thread, calls scene.update at a paced rate until running is cleared. scene must be assigned
 * before any event arrives or run starts. clears drops the shared instance and stops the loop.
 */
package app.game3;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏画布 ,游戏入口
 */
public final class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas instance;

	public GameScreen scene;

	// 缩放比例
	private int scale = 1;

	/**
	 * Volatile so that a change made on another thread, as in clears, is seen by the loop thread.
	 */
	public static volatile boolean running;

	static {
		Static.regClass(2);
		cinitclone();
	}

	public static GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	public GameCanvas() {

		setFullScreenMode(true);
		scale = 1;
		Graphics2.mode = 1;
	}

	// 重画事件
	protected final void paint(Graphics graphics) {
		scene.paint(graphics);
	}

	// 键盘按下事件
	protected final void keyPressed(int keyCode) {
		scene.keyPressed(keyCode);
	}

	// 键盘弹起事件
	protected final void keyReleased(int keyCode) {
		scene.keyReleased(keyCode);
	}

	// 拖动屏幕事件
	protected final void pointerDragged(int x, int y) {
		// Maps device pixels to game coordinates; the constructor sets scale to 1, so values pass
		// through unchanged.
		x /= scale;
		y /= scale;

		scene.pointerDragged(x, y);
	}

	// 按下屏幕事件
	protected final void pointerPressed(int x, int y) {
		x /= scale;
		y /= scale;

		scene.pointerPressed(x, y);
	}

	// 弹起屏幕事件
	protected final void pointerReleased(int x, int y) {
		x /= scale;
		y /= scale;

		scene.pointerReleased(x, y);
	}

	// 获取屏幕高度
	public final int getScreenHeight() {
		if (scale == 1) {
			return getHeight();
		}
		return 0;
	}

	// 获取屏幕宽度
	public final int getScreenWidth() {
		if (scale == 1) {
			return getWidth();
		}
		return 0;
	}

	public final void run() {
		// 延迟0.01秒
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
		
		// Set here, so a clears call made before this point does not stop the loop.
		running = true;
		while (running) {// 循环
			try {
				//开始时间
				long elapsed = System.currentTimeMillis();
				//调用全局逻辑类逻辑
				scene.update();
				//本帧耗时(毫秒)
				elapsed = System.currentTimeMillis() - elapsed;
		
				//暂停
				try {
					// Pads each frame to Config.frameTime: with 50 and an update of 20 ms it
					// sleeps 30; a slower update still sleeps 1 ms.
					Thread.sleep(elapsed < Config.frameTime ? Config.frameTime - elapsed : 1L);
				} catch (InterruptedException e) {}
			} catch (Exception e) {
				try {
					// After an exception from update, waits one second and keeps looping instead
					// of ending the thread.
					Thread.sleep(1000L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	public static void cinitclone() {}

	public static void clears() {
		instance = null;
		// The loop ends only after its current iteration finishes.
		running = false;
	}
}
