/*
 * Checks the game5 hang screen's skill and target choices, the weather and lightning effects and
 * the static resets, by connecting the client once to a local game server and reading back what it
 * sends. Each test builds a world with mob(), world() and action(), calls HangScreen.update() by
 * hand, then reads the new server lines through sent(). sent() returns only lines logged after
 * mark. fresh() resets the shared player, the target, the current action and mark before every
 * test, so no test reads another's traffic.
 */
package app.game5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Emulator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

public class RulesTest {

    /**
     * The player connected once in connect(); it is shared by every test, so fresh() resets its
     * position, hp and buffs.
     */
    static Player me;
    HangScreen hang;
    Creature target;
    Action attack;
    /**
     * Index into GameServer.lines of the first line sent() has not read yet.
     */
    int mark;

    @BeforeClass
    public static void connect() throws Exception {
        GameServer server = Emulator.server();
        new main();
        Network.get().connect("socket://127.0.0.1:" + server.port());
        assertTrue(Emulator.await(() -> Input.mapId == 1, 5000));
        me = Player.localPlayer();
        // A fixed 176 by 208 screen gives the weather and clip checks known bounds.
        main.canvas.screenWidth = 176;
        main.canvas.screenHeight = 208;
    }

    /**
     * Builds a mob at (100, 100), the player's own spot; the stage goes into templateId, and state
     * 2 is the state the targeting test treats as eligible.
     */
    static Creature mob(int id, int stage, int level, int hp) {
        Creature c = new Creature();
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
     * Every action gets a 1000 ms cooldown and range and target count 3; kind and group select the
     * rule the hang screen applies.
     */
    static Action action(int id, int kind, int group) {
        Action a = new Action();
        a.skill = new Skill(id, kind, group);
        a.cooldown = 1000;
        a.rangeX = a.rangeY = a.maxTargets = 3;
        return a;
    }

    static void world(Creature... mobs) {
        World.creatures = new ObjectList();
        World.creatures.addAll(java.util.Arrays.asList(mobs));
    }

    @Before
    public void fresh() {
        hang = new HangScreen();
        GameScreen.setStopRequested(false);
        // Map 157 is where the stage test expects the cycle to start and return.
        Input.mapId = 157;
        target = mob(1, 199, 0, 1000);
        world(target);
        World.opponents = new ObjectList();
        attack = action(0, 1, 0);
        // The basic attack starts as triggered and just used; tests that expect an ATTACK message
        // clear triggered first.
        attack.triggered = true;
        attack.lastUse = System.currentTimeMillis();
        GameScreen.currentAction = attack;
        me.x = me.y = 100;
        me.hp = me.maxHp = 1000;
        me.buffs = new ObjectList();
        Player.allowNoPet = Player.allowPet = false;
        // Skips every server line logged before this test.
        mark = GameServer.lines.size();
    }

    String sent() throws InterruptedException {
        // Waits 150 ms so the client's messages reach the server before reading.
        Thread.sleep(150);
        String s = "";
        while (mark < GameServer.lines.size()) {
            String line = GameServer.lines.get(mark++);
            // Keeps only lines the server received, without the "got " prefix; "got SKILL 0"
            // followed by "sent MOB 1 hp 0" yields "SKILL 0; ". mark moves past both kinds.
            s += line.startsWith("got") ? line.substring(4) + "; " : "";
        }
        return s;
    }

    /**
     * Leaves the player only the basic attack and the candidate, runs one update and returns the
     * first message: "SKILL 0" means it fell back to the attack, "SKILL id" means it chose the
     * candidate.
     */
    String pick(Action candidate) throws Exception {
        me.actions = new ObjectList();
        me.actions.addElement(attack);
        me.actions.addElement(candidate);
        hang.update();
        return sent().split(";")[0];
    }

    @Test
    public void targetIsTheFirstLivingMobOfTheStageAndLevel() throws Exception {
        // Only mob 6 has hp, state 2, stage 199 and level 0; the others are skipped for hp 0,
        // state 0, state 1, a null entry, stage 200 and level 4.
        world(mob(1, 199, 0, 0), mob(2, 199, 0, 1000), mob(3, 199, 0, 1000), null, mob(4, 200, 0, 1000), mob(5, 199, 4, 1000),
                mob(6, 199, 0, 1000));
        ((Creature) World.creatures.elementAt(1)).state = 0;
        ((Creature) World.creatures.elementAt(2)).state = 1;
        attack.triggered = false;
        hang.update();
        assertEquals("SKILL 0; ATTACK type 1 mobs 6 1 4 players 0; ", sent());
    }

    @Test
    public void stagesCycle199To200To198ThenLevel4AndEndWhenAllAreEmpty() throws Exception {
        // A world holding only a level-4 mob leads to GOTO 158 after two updates, an empty one to
        // GOTO 159, one more empty update switches toString to level 4, and the next goes back to
        // 157, where mob 5 at level 4 is now attacked.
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
        assertEquals("Hang 9x Lvl 4", hang.toString());
        hang.update();
        assertTrue(sent().contains("GOTO 157"));
        world(mob(1, 199, 0, 1000), mob(5, 199, 4, 1000));
        attack.triggered = false;
        hang.update();
        assertTrue(sent().contains("ATTACK type 1 mobs 5 1 players"));
        world();
        Thread.sleep(1000);
        // With an empty world, the started task is expected to end by itself within 2 s.
        GameScreen.start(hang);
        assertTrue(Emulator.await(() -> GameScreen.running == null, 2000));
    }

    @Test
    public void buffHealPetAndLockRules() throws Exception {
        // A group-1 buff is chosen once and recorded in me.buffs; while it is there the next pick
        // falls back to the attack.
        assertEquals("SKILL 2", pick(action(2, 2, 1)));
        assertEquals(1, me.buffs.size());
        assertEquals("SKILL 0", pick(action(2, 2, 1)));

        // The group-5 heal is skipped at the full 1000 hp and chosen at 300.
        assertEquals("SKILL 0", pick(action(15, 2, 5)));
        me.hp = 300;
        assertEquals("SKILL 15", pick(action(15, 2, 5)));

        // Groups 6 and 7 are picked only once Player.allowNoPet or Player.allowPet is set.
        assertEquals("SKILL 0", pick(action(67, 2, 6)));
        Player.allowNoPet = true;
        assertEquals("SKILL 67", pick(action(67, 2, 6)));

        assertEquals("SKILL 0", pick(action(31, 2, 7)));
        Player.allowPet = true;
        assertEquals("SKILL 31", pick(action(31, 2, 7)));
    }

    @Test
    public void stunRootAndSilenceFollowTheTargetsState() throws Exception {
        // target is one object throughout, so each flag set here stays for later picks: by skill
        // 34 it has hasShield, hasRoot back on, hasMark off and 400 hp.
        assertEquals("SKILL 7", pick(action(7, 1, 0)));
        target.hasShield = true;
        assertEquals("SKILL 0", pick(action(16, 1, 0)));
        target.hasRoot = false;
        assertEquals("SKILL 0", pick(action(25, 1, 0)));
        target.hasMark = false;
        assertEquals("SKILL 0", pick(action(43, 1, 0)));
        target.hp = 400;
        target.hasRoot = true;
        assertEquals("SKILL 0", pick(action(34, 1, 0)));
    }

    @Test
    public void reviveUsesAReadyKind4SkillOnADeadPlayer() throws Exception {
        // The dead player is at (300, 100), 200 to the right of me on the same row; the expected
        // sequence moves there, casts skill 10 and names opponent 50.
        Player dead = new Player();
        dead.x = 300;
        dead.y = me.y;
        World.opponents.addElement(new Opponent(50, dead));
        Action revive = action(10, 4, 0);
        revive.cooldown = 5000;
        me.actions = new ObjectList();
        me.actions.addElement(revive);
        hang.lastHitTime = System.currentTimeMillis();
        hang.update();
        assertEquals("MOVE 300,100; SKILL 10; PLAYER 50; ", sent());
        dead.hp = 0;
        // Once that player's hp is 0, no PLAYER message is expected.
        hang.update();
        assertFalse(sent().contains("PLAYER"));
    }

    static Particle particle(CritterEffect effect) throws Exception {
        // Reads the private particles list by reflection and returns its first particle.
        Field f = CritterEffect.class.getDeclaredField("particles");
        f.setAccessible(true);
        return (Particle) ((ObjectList) f.get(effect)).elementAt(0);
    }

    @Test
    public void weatherEffectsMoveTheirParticlesAndPaintInScreenSpace() throws Exception {
        World.cameraX = World.cameraY = 0;
        CritterEffect snow = new CritterEffect((byte) 3, 20);
        Particle flake = particle(snow);
        // One tick moves this kind-1 flake 10 down and 4 right: (500, 300) becomes (504, 310).
        flake.kind = 1;
        flake.x = 500;
        flake.y = 300;
        snow.tick();
        assertEquals(310, flake.y);
        assertEquals(504, flake.x);
        // y is compared after dividing by 10, so 3000 means 300 against a 208 screen; the tick
        // must bring it back inside.
        flake.y = 3000;
        snow.tick();
        assertTrue(flake.y / 10 <= main.canvas.screenHeight);

        CritterEffect pigs = new CritterEffect((byte) 1, 20);
        Particle pig = particle(pigs);
        // With dx -1 the tick moves x down 10 and y up 10, and a frame on its last value wraps to
        // 0.
        pig.x = pig.y = 800;
        pig.dx = -1;
        pig.frame = pig.frames - 1;
        pigs.tick();
        assertEquals(810, pig.y);
        assertEquals(790, pig.x);
        assertEquals(0, pig.frame);

        Graphics g = Image.createImage(176, 208).getGraphics();
        // Painting starts from a (-30, -40) translation; both paints are expected to leave
        // translation x at 0 and a clip from y -200 with height 408, 200 more than the screen.
        g.translate(-30, -40);
        snow.paint(new Graphics2(g));
        pigs.paint(new Graphics2(g));
        assertEquals(0, g.getTranslateX());
        assertEquals(-200, g.getClipY());
        assertEquals(208 + 200, g.getClipHeight());
    }

    @Test
    public void lightningDropsFarPointsPaintsAndEndsAfterItsFrames() {
        World.cameraX = World.cameraY = 0;
        ObjectList points = new ObjectList();
        // The two points lie 40 and 150 to the right of the origin (20, 30); spawnArc leaves only
        // one of them in the list.
        points.addElement(new Point2(60, 40, -1));
        points.addElement(new Point2(170, 40, -1));
        ArcEffect.spawnArc(points, new Point2(20, 30, -1), 0xAAB7FC);
        assertEquals(1, points.size());
        ArcEffect arc = (ArcEffect) Effect.activeEffects.lastElement();

        Image image = Image.createImage(176, 208);
        arc.paint(new Graphics2(image.getGraphics()));
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        // A new mutable Image is white, so more than 30 non-white pixels show the arc was painted.
        assertTrue(java.util.Arrays.stream(rgb).filter(c -> (c & 0xFFFFFF) != 0xFFFFFF).count() > 30);

        // Advances the frame counter before each tick; the arc must leave activeEffects within 9
        // frames.
        for (int frame = 1; frame <= 9 && Effect.activeEffects.contains(arc); frame++) {
            main.canvas.frameCount = frame;
            arc.tick();
        }
        assertFalse(Effect.activeEffects.contains(arc));
    }

    @Test
    public void clearsAndCinitcloneResetTheStaticState() throws Exception {
        // clears() nulls the effect list and cinitclone() makes an empty one; LoseScreen.clears()
        // resets the private phaseOne; GameCanvas.clears() drops running and the instance, so
        // getInstance() then builds a new canvas.
        Effect.clears();
        assertNull(Effect.activeEffects);
        Effect.cinitclone();
        assertEquals(0, Effect.activeEffects.size());
        Field phaseOne = LoseScreen.class.getDeclaredField("phaseOne");
        phaseOne.setAccessible(true);
        phaseOne.set(null, true);
        LoseScreen.clears();
        assertEquals(false, phaseOne.get(null));
        GameCanvas canvas = GameCanvas.getInstance();
        GameCanvas.running = true;
        GameCanvas.clears();
        assertFalse(GameCanvas.running);
        assertTrue(canvas != GameCanvas.getInstance());
    }
}
