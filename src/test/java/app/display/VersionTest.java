/*
 * Starts the whole application against an emulated server and drives it only through its canvas,
 * by touching menu lines and pressing keys, then checks the server log and the shared GameState
 * and Behavior. All tests share one running app, so each ends by stopping whatever behavior is
 * running.
 */
package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import app.display.main.game;
import lib.Emulator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** The version as its start joins it, against the stand-in. */
public class VersionTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The server has to be up before startApp() connects; the wait then holds until the app is
        // on map 1 with a current skill.
        Emulator.server();
        new game().startApp();
        canvas = GameCanvas.getInstance();
        assertTrue(Emulator.await(() -> GameState.mapId == 1 && Behavior.currentSkill != null, 5000));
    }

    @After
    public void stop() {
        Behavior.stopRunning();
    }

    /**
     * Maps a game action to this canvas's key code and sends a full press and release.
     */
    static void press(int gameAction) {
        int keyCode = canvas.getKeyCode(gameAction);
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /** Touches menu line 0 (hang) or 1 (lose). */
    static void touch(int line) {
        canvas.pointerPressed(5, game.height - 27 + 16 * line);
    }

    @Test
    public void hangTaskClearsTheThreeCaveStagesAndEnds() throws Exception {
        // The hang has to finish within 60 seconds; the server log must then hold twelve monsters
        // with ids from 1500 to 1599 reported at hp 0 and player 50 revived.
        touch(0);
        Behavior hang = Behavior.running;
        assertTrue(hang instanceof HangTask);
        assertTrue(Emulator.await(() -> Behavior.running == null, 60000));
        assertEquals(12, GameServer.lines.stream().filter(l -> l.matches("sent MOB 15\\d\\d hp 0 state 0")).count());
        assertTrue(GameServer.lines.contains("sent PLAYER 50 revived"));
        assertEquals("Hang 9x Lvl 4", hang.toString());
    }

    @Test
    public void loseTaskRunsItsArenaCycleAndStartsOver() throws Exception {
        // The lose task passes maps 22 in zone 2, 110 and 111, moves to player 0's spot read on
        // map 110, sends COMMAND 3 1000 and then begins again at 22.
        touch(1);
        assertTrue(Behavior.running instanceof LoseState);
        assertTrue(Emulator.await(() -> GameState.mapId == 22 && GameState.zoneId == 2, 5000));
        assertTrue(Emulator.await(() -> GameState.mapId == 110, 5000));
        Player flag = World.playerAt(0);
        assertTrue(Emulator.await(() -> GameState.mapId == 111, 8000));
        assertTrue(GameServer.lines.contains("got MOVE " + flag.x + "," + flag.y));
        assertTrue(GameServer.lines.contains("got COMMAND 3 1000"));
        assertTrue(Emulator.await(() -> GameState.mapId == 22, 5000));
        assertTrue(Emulator.await(() -> GameState.mapId == 110, 5000));
        assertTrue(Emulator.await(() -> GameState.mapId == 111, 8000));
    }

    @Test
    public void canvasRunsTheScreenAtTheFrameDelayAndHandsItInput() throws Exception {
        // Counts frames over one second; anything from 18 to 26 passes.
        int before = game.frameCount;
        Thread.sleep(1000);
        int frames = game.frameCount - before;
        assertTrue("frames " + frames, frames >= 18 && frames <= 26);

        Image image = Image.createImage(game.width, game.height);
        canvas.paint(image.getGraphics());
        int[] rgb = new int[1];
        // Pixel (1, 40) has to show the colour 0x203040; the mask drops the alpha byte.
        image.getRGB(rgb, 0, 1, 1, 40, 1, 1);
        assertEquals(0x203040, rgb[0] & 0xFFFFFF);

        touch(1);
        assertTrue(Behavior.running instanceof LoseState);
        press(Canvas.FIRE);
        assertNull(Behavior.running);
        press(Canvas.FIRE);
        assertTrue(Behavior.running instanceof LoseState);
        touch(1);
        assertNull(Behavior.running);
    }
}
