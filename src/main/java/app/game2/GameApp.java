package app.game2;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that starts version app.game2. */
public final class GameApp extends MIDlet {

    protected void startApp() {
        MainCanvas canvas = MainCanvas.getInstance();
        game.main.GameCanvas.width = canvas.getScreenWidth();
        game.main.GameCanvas.height = canvas.getScreenHeight();
        canvas.screen = new GameScreen();
        Display.getDisplay(this).setCurrent(canvas);
        String server = getAppProperty("server");
        if (server == null) {
            server = System.getProperty("server");
        }
        if (server == null) {
            server = "socket://127.0.0.1:19128";
        }
        try {
            Network.getInstance().connect(server);
        } catch (IOException e) {
            System.out.println("cannot connect to " + server + ": " + e);
        }
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        BotTask.stopRunning();
        MainCanvas.clears();
    }
}
