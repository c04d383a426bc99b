/*
 * Starts the game: copies the canvas size into MainGame, makes a GameScreen the canvas's scene,
 * shows it, connects to the server, then runs the canvas on its own thread. The server URL comes
 * from the app property, else the system property, else a local socket.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.main.MainGame;

/** The MIDlet that starts version app. */
public final class GameApp extends MIDlet {

    protected void startApp() {
        GameCanvas canvas = GameCanvas.getInstance();
        MainGame.screenWidth = canvas.screenWidth();
        MainGame.screenHeight = canvas.screenHeight();
        canvas.scene = new GameScreen();
        Display.getDisplay(this).setCurrent(canvas);
        String server = getAppProperty("server");
        if (server == null) {
            server = System.getProperty("server");
        }
        if (server == null) {
            server = "socket://127.0.0.1:19128";
        }
        try {
            // A failed connection is only printed, so the canvas still starts and draws an empty
            // world.
            Network.instance().connect(server);
        } catch (IOException e) {
            System.out.println("cannot connect to " + server + ": " + e);
        }
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameState.stopRunning();
        GameCanvas.clears();
    }
}
