/*
 * Drives a HangLevelState one update at a time against an emulated game server and checks the
 * commands the client sends, then checks the weather and lightning effects and the static reset
 * methods. The class connects once, and fresh() rebuilds the map, mob list, player and a pending
 * attack spell before each test so tests start from the same state. Each test changes that state,
 * calls update(), and reads back only the server lines logged since mark through sent(). pick()
 * narrows this to a choice between the plain attack and one candidate spell.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.main.MainGame;
import lib.Emulator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** Hang rules read off what it sends; effects; static state. */
public class RulesTest {

    /**
     * Set once in connect() and shared by every test, so fresh() has to reset its position, hp and
     * effects each time.
     */
    static Player me;
    HangLevelState hang;
    Mob target;
    Spell attack;
    /**
     * Index into GameServer.lines where the current test's output begins; sent() moves it past
     * every line it reads.
     */
    int mark;

    @BeforeClass
    public static void connect() throws Exception {
        GameServer server = Emulator.server();
        Network.instance().connect("socket://127.0.0.1:" + server.port());
        // Waits up to 5000 ms for the login to land on map 1 before any test reads the current
        // player.
        assertTrue(Emulator.await(() -> Navigator.mapId == 1, 5000));
        me = Player.current();
        // Fixed at 176 by 208, the image size the drawing tests paint into and the height the snow
        // test compares against.
        MainGame.screenWidth = 176;
        MainGame.screenHeight = 208;
    }

    /**
     * Builds a mob with state 2 at (100, 100), the player's spot after fresh(), so the stage,
     * level and hp passed in decide whether the hang picks it; maxHp is fixed at 1000, so hp 400
     * means 40 percent.
     */
    static Mob mob(int id, int stage, int level, int hp) {
        Mob c = new Mob();
        c.id = id;
        c.templateId = stage;
        c.level = level;
        c.hp = hp;
        c.maxHp = 1000;
        c.state = 2;
        c.x = c.y = 100;
        return c;
    }

    /**
     * Each spell built here has a 1000 ms cooldown and range and target limit 3; id, kind and
     * group go into the SpellInfo that the hang's rules read.
     */
    static Spell action(int id, int kind, int group) {
        Spell a = new Spell();
        a.info = new SpellInfo(id, kind, group);
        a.cooldown = 1000;
        a.rangeX = a.rangeY = a.maxTargets = 3;
        return a;
    }

    /**
     * Replaces the mob list rather than clearing it; no arguments give an empty map, and null
     * entries are kept, which the targeting test relies on.
     */
    static void world(Mob... mobs) {
        World.mobs = new ObjectList();
        World.mobs.addAll(java.util.Arrays.asList(mobs));
    }

    /**
     * Each test starts on map 157 with one target on the player's own spot, no rivals, full hp, no
     * effects and both the pet and lock switches off; the attack is marked done with lastCast set
     * to now and made the pending spell.
     */
    @Before
    public void fresh() {
        hang = new HangLevelState();
        Navigator.mapId = 157;
        target = mob(1, 199, 0, 1000);
        world(target);
        World.rivals = new ObjectList();
        attack = action(0, 1, 0);
        attack.done = true;
        attack.lastCast = System.currentTimeMillis();
        GameState.pendingSpell = attack;
        me.x = me.y = 100;
        me.hp = me.maxHp = 1000;
        me.effects = new ObjectList();
        Player.allowPet = Player.allowLock = false;
        // Lines the server logged before this point belong to earlier tests and are skipped by
        // sent().
        mark = GameServer.lines.size();
    }

    /**
     * Waits 150 ms for messages to reach the server, then joins the new lines that start with got,
     * dropping the four-character prefix: got SKILL 2 followed by got PLAYER 50 becomes SKILL 2;
     * PLAYER 50; and lines starting with sent are skipped.
     */
    String sent() throws InterruptedException {
        Thread.sleep(150);
        String s = "";
        while (mark < GameServer.lines.size()) {
            String line = GameServer.lines.get(mark++);
            s += line.startsWith("got") ? line.substring(4) + "; " : "";
        }
        return s;
    }

    /**
     * Offers the hang exactly two spells, the attack first and the candidate second, runs one
     * update and returns the first command only. SKILL 0 means the attack won; SKILL with the
     * candidate's id means the candidate's rule let it through. An update that sends nothing
     * yields an empty string.
     */
    String pick(Spell candidate) throws Exception {
        me.spells = new ObjectList();
        me.spells.addElement(attack);
        me.spells.addElement(candidate);
        hang.update();
        return sent().split(";")[0];
    }

    @Test
    public void targetIsTheFirstLivingMobOfTheStageAndLevel() throws Exception {
        // Each mob before id 6 fails one filter: 1 has hp 0, 2 and 3 get state 0 and 1 below, the
        // null slot is skipped, 4 is on stage 200 and 5 is at level 4, so the attack has to name
        // mob 6.
        world(mob(1, 199, 0, 0), mob(2, 199, 0, 1000), mob(3, 199, 0, 1000), null, mob(4, 200, 0, 1000), mob(5, 199, 4, 1000),
                mob(6, 199, 0, 1000));
        ((Mob) World.mobs.elementAt(1)).state = 0;
        ((Mob) World.mobs.elementAt(2)).state = 1;
        // Clearing done lets this update send the attack line after the SKILL line.
        attack.done = false;
        hang.update();
        assertEquals("SKILL 0; ATTACK type 1 mobs 6 1 4 players 0; ", sent());
    }

    @Test
    public void stagesCycle199To200To198ThenLevel4AndEndWhenAllAreEmpty() throws Exception {
        // Map 157 holds only a level-4 mob, which the targeting test shows is ignored at level 0,
        // so two updates move on to map 158; empty lists then lead to 159.
        world(mob(5, 199, 4, 1000));
        hang.update();
        hang.update();
        assertTrue(sent().contains("GOTO 158"));
        world();
        hang.update();
        hang.update();
        assertTrue(sent().contains("GOTO 159"));
        world();
        hang.update();
        // After the third empty stage the hang has moved to level 4, which its label shows before
        // the next update sends it back to map 157.
        assertEquals("Hang 9x Lvl 4", hang.toString());
        hang.update();
        assertTrue(sent().contains("GOTO 157"));
        // With mobs at both levels, mob 5 being attacked shows level 4 is now the one hunted.
        world(mob(1, 199, 0, 1000), mob(5, 199, 4, 1000));
        attack.done = false;
        hang.update();
        assertTrue(sent().contains("ATTACK type 1 mobs 5 1 players"));
        world();
        // Sleeps for one attack cooldown, then runs the hang on its own; with every stage empty at
        // level 4 it has to stop itself within 2000 ms.
        Thread.sleep(1000);
        GameState.start(hang);
        assertTrue(Emulator.await(() -> GameState.running == null, 2000));
    }

    @Test
    public void buffHealPetAndLockRules() throws Exception {
        // A kind 2, group 1 spell is cast while the player has no effects and adds one; with that
        // effect present the same spell loses to the attack.
        assertEquals("SKILL 2", pick(action(2, 2, 1)));
        assertEquals(1, me.effects.size());
        assertEquals("SKILL 0", pick(action(2, 2, 1)));

        // Group 5 is passed over at full hp and used at 300 of 1000.
        assertEquals("SKILL 0", pick(action(15, 2, 5)));
        me.hp = 300;
        assertEquals("SKILL 15", pick(action(15, 2, 5)));

        // Groups 6 and 7 are used only once allowPet and allowLock, which fresh() turns off, are
        // set.
        assertEquals("SKILL 0", pick(action(67, 2, 6)));
        Player.allowPet = true;
        assertEquals("SKILL 67", pick(action(67, 2, 6)));

        assertEquals("SKILL 0", pick(action(31, 2, 7)));
        Player.allowLock = true;
        assertEquals("SKILL 31", pick(action(31, 2, 7)));
    }

    @Test
    public void stunRootAndSilenceFollowTheTargetsState() throws Exception {
        // The first kind 1 candidate wins on an untouched target. The flags below are set on that
        // same target and pile up, so each later candidate is tested against every change made
        // before it.
        assertEquals("SKILL 7", pick(action(7, 1, 0)));
        target.stunned = true;
        assertEquals("SKILL 0", pick(action(16, 1, 0)));
        target.rooted = false;
        assertEquals("SKILL 0", pick(action(25, 1, 0)));
        target.silenced = false;
        assertEquals("SKILL 0", pick(action(43, 1, 0)));
        target.hp = 400;
        target.rooted = true;
        assertEquals("SKILL 0", pick(action(34, 1, 0)));
    }

    @Test
    public void reviveUsesAReadyKind4SkillOnADeadPlayer() throws Exception {
        // The rival stands at x 300, level with the player at (100, 100), so the expected output
        // starts with a MOVE to it.
        Player dead = new Player();
        dead.x = 300;
        dead.y = me.y;
        World.rivals.addElement(new Rival(50, dead));
        Spell revive = action(10, 4, 0);
        revive.cooldown = 5000;
        me.spells = new ObjectList();
        me.spells.addElement(revive);
        hang.lastCastTime = System.currentTimeMillis();
        hang.update();
        // The hang walks to the rival, casts the kind 4 spell and names rival id 50.
        assertEquals("MOVE 300,100; SKILL 10; PLAYER 50; ", sent());
        // The next update must send no PLAYER command once this player's hp is 0.
        dead.hp = 0;
        hang.update();
        assertFalse(sent().contains("PLAYER"));
    }

    /**
     * Reads the effect's private particles list by reflection and returns its first particle, so a
     * test can place it and check how update() moves it.
     */
    static Particle particle(WeatherEffect effect) throws Exception {
        Field f = WeatherEffect.class.getDeclaredField("particles");
        f.setAccessible(true);
        return (Particle) ((ObjectList) f.get(effect)).elementAt(0);
    }

    @Test
    public void weatherEffectsMoveTheirParticlesAndPaintInScreenSpace() throws Exception {
        // Camera at the origin, so world and screen coordinates are the same.
        World.cameraX = World.cameraY = 0;
        WeatherEffect snow = new WeatherEffect((byte) 3, 20);
        Particle flake = particle(snow);
        flake.layer = 1;
        flake.x = 500;
        flake.y = 300;
        // One update moves a layer 1 snow particle 10 down and 4 right, from (500, 300) to (504,
        // 310).
        snow.update();
        assertEquals(310, flake.y);
        assertEquals(504, flake.x);
        // 3000 divided by 10 is 300, past the 208-pixel screen, so this update has to bring the
        // particle back within the height.
        flake.y = 3000;
        snow.update();
        assertTrue(flake.y / 10 <= MainGame.screenHeight);

        // Type 1 particles move 10 down and 10 sideways in the direction of drift, so drift -1
        // takes x from 800 to 790, and a frame at frameCount - 1 wraps to 0.
        WeatherEffect pigs = new WeatherEffect((byte) 1, 20);
        Particle pig = particle(pigs);
        pig.x = pig.y = 800;
        pig.drift = -1;
        pig.frame = pig.frameCount - 1;
        pigs.update();
        assertEquals(810, pig.y);
        assertEquals(790, pig.x);
        assertEquals(0, pig.frame);

        // The graphics start translated by (-30, -40); after both draws the x translation is
        // expected at 0 and the clip to run from y -200 to the screen's bottom, 200 + 208 high.
        Graphics g = Image.createImage(176, 208).getGraphics();
        g.translate(-30, -40);
        snow.draw(new Graphics2(g));
        pigs.draw(new Graphics2(g));
        assertEquals(0, g.getTranslateX());
        assertEquals(-200, g.getClipY());
        assertEquals(208 + 200, g.getClipHeight());
    }

    @Test
    public void lightningDropsFarPointsPaintsAndEndsAfterItsFrames() {
        World.cameraX = World.cameraY = 0;
        // Both points lie on y 40: (60, 40) is 40 across from the origin (20, 30) and (170, 40) is
        // 150 across; create() has to leave one point in the list and add the arc as the last
        // active object.
        ObjectList points = new ObjectList();
        points.addElement(new Node(60, 40, -1));
        points.addElement(new Node(170, 40, -1));
        VineEffect.create(points, new Node(20, 30, -1), 0xAAB7FC);
        assertEquals(1, points.size());
        VineEffect arc = (VineEffect) Actor.activeObjects.lastElement();

        // A new mutable image is white, so more than 30 non-white pixels show the arc was painted.
        Image image = Image.createImage(176, 208);
        arc.draw(new Graphics2(image.getGraphics()));
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        assertTrue(java.util.Arrays.stream(rgb).filter(c -> (c & 0xFFFFFF) != 0xFFFFFF).count() > 30);

        // Each update gets the next frame number; the arc has to remove itself from the active
        // objects within nine frames.
        for (int frame = 1; frame <= 9 && Actor.activeObjects.contains(arc); frame++) {
            MainGame.frameCount = frame;
            arc.update();
        }
        assertFalse(Actor.activeObjects.contains(arc));
    }

    @Test
    public void clearsAndCinitcloneResetTheStaticState() throws Exception {
        // clears() leaves the active list null and cinitclone() makes a new empty one, so effects
        // need cinitclone() after clears().
        Actor.clears();
        assertNull(Actor.activeObjects);
        Actor.cinitclone();
        assertEquals(0, Actor.activeObjects.size());
        // phaseOne is private, so it is set to true by reflection to see LoseState.clears() put it
        // back to false.
        Field phaseOne = LoseState.class.getDeclaredField("phaseOne");
        phaseOne.setAccessible(true);
        phaseOne.set(null, true);
        LoseState.clears();
        assertEquals(false, phaseOne.get(null));
        // clears() also drops the canvas singleton, so getInstance() afterwards returns a
        // different object.
        GameCanvas canvas = GameCanvas.getInstance();
        GameCanvas.running = true;
        GameCanvas.clears();
        assertFalse(GameCanvas.running);
        assertTrue(canvas != GameCanvas.getInstance());
    }
}
