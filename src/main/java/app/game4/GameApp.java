/*
 * Starts the client: copies the canvas's screen size into the main GameCanvas fields, makes a
 * GameScreen the canvas's controller, shows the canvas, connects to the server and starts the
 * canvas thread; on destroy it stops the running bot task and clears the canvas.
 */
package app.game4;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that starts version app.game4. */
public final class GameApp extends MIDlet {

    protected void startApp() {
        GameCanvas canvas = GameCanvas.getInstance();
        app.game4.main.GameCanvas.screenWidth = canvas.getScreenWidth();
        app.game4.main.GameCanvas.screenHeight = canvas.getScreenHeight();
        canvas.controller = new GameScreen();
        Display.getDisplay(this).setCurrent(canvas);
        // The address is looked up in the app property, then the system property, then a local
        // default.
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
        GameCanvas.clears();
    }
}
