/*
 * Drives the game5 app end to end against a local game server started through the emulator. It
 * boots the app once, taps menu rows and presses keys on the canvas, and checks the running screen
 * by map changes and the server's log lines. The start hook waits for map 1 and a current action
 * before any test runs. The after hook stops the running screen so each test starts idle.
 */
package app.game5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import lib.Emulator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

public class VersionTest {

    /**
     * Instance taken after startApp(); screen size and frame count are read from main.canvas
     * instead.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.server();
        new main().startApp();
        canvas = GameCanvas.getInstance();
        assertTrue(Emulator.await(() -> Input.mapId == 1 && GameScreen.currentAction != null, 5000));
    }

    @After
    public void stop() {
        GameScreen.stopRunning();
    }

    static void press(int gameAction) {
        int keyCode = canvas.getKeyCode(gameAction);
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    static void touch(int line) {
        // Taps x 5 on a menu row; rows sit 16 apart from 27 above the bottom, so a 208-high screen
        // puts row 0 at y 181 and row 1 at y 197.
        canvas.pointerPressed(5, main.canvas.screenHeight - 27 + 16 * line);
    }

    @Test
    public void hangTaskClearsTheThreeCaveStagesAndEnds() throws Exception {
        touch(0);
        assertTrue(GameScreen.running instanceof HangScreen);
        assertTrue(Emulator.await(() -> GameScreen.running == null, 60000));
        // Exactly twelve kill reports for mob ids 1500 to 1599 are expected, plus the revive of
        // player 50.
        assertEquals(12, GameServer.lines.stream().filter(l -> l.matches("sent MOB 15\\d\\d hp 0 state 0")).count());
        assertTrue(GameServer.lines.contains("sent PLAYER 50 revived"));
    }

    @Test
    public void loseTaskRunsItsArenaCycleAndStartsOver() throws Exception {
        touch(1);
        assertTrue(GameScreen.running instanceof LoseScreen);
        assertTrue(Emulator.await(() -> Input.mapId == 22 && Input.zoneId == 2, 5000));
        assertTrue(Emulator.await(() -> Input.mapId == 110, 5000));
        // Player 0 is read while on map 110; the client must be seen moving to its position before
        // map 111 is reached.
        Player flag = World.getPlayer(0);
        assertTrue(Emulator.await(() -> Input.mapId == 111, 8000));
        assertTrue(GameServer.lines.contains("got MOVE " + flag.x + "," + flag.y));
        assertTrue(GameServer.lines.contains("got COMMAND 3 1000"));
        assertTrue(Emulator.await(() -> Input.mapId == 22, 5000));
        assertTrue(Emulator.await(() -> Input.mapId == 110, 5000));
        assertTrue(Emulator.await(() -> Input.mapId == 111, 8000));
    }

    @Test
    public void canvasRunsTheScreenAtTheFrameDelayAndHandsItInput() throws Exception {
        int before = main.canvas.frameCount;
        Thread.sleep(1000);
        int frames = main.canvas.frameCount - before;
        // 18 to 26 frames per second means a frame delay of roughly 38 to 56 ms.
        assertTrue("frames " + frames, frames >= 18 && frames <= 26);

        Image image = Image.createImage(main.canvas.screenWidth, main.canvas.screenHeight);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[1];
        // Reads the pixel at (1, 40) and compares it without alpha.
        image.getRGB(rgb, 0, 1, 1, 40, 1, 1);
        assertEquals(0x203040, rgb[0] & 0xFFFFFF);

        touch(1);
        assertTrue(GameScreen.running instanceof LoseScreen);
        // FIRE stops the running screen and FIRE again brings back LoseScreen; tapping row 1 while
        // it runs stops it as well.
        press(Canvas.FIRE);
        assertNull(GameScreen.running);
        press(Canvas.FIRE);
        assertTrue(GameScreen.running instanceof LoseScreen);
        touch(1);
        assertNull(GameScreen.running);
    }
}
