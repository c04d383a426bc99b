/*
 * Checks single steps of HangLevelTask, the snow and lightning effects and the static resets, with
 * one client connected to GameServer for the whole class. Each test builds its own world of
 * Creature and Action objects and calls run() directly. It then reads back the commands GameServer
 * logged after the mark taken in fresh(). Static fields such as me, the screen size and Player's
 * flags carry across tests, so fresh() resets the player, world, map and flags before each one.
 */
package unnamed;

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

    static Player me;
    HangLevelTask hang;
    Creature target;
    Action attack;
    int mark;

    @BeforeClass
    public static void connect() throws Exception {
        GameServer server = Emulator.server();
        // Creates main without startApp and connects to the server's port directly; the tests then
        // step the task themselves by calling run().
        new main();
        Network.getInstance().connect("socket://127.0.0.1:" + server.port());
        assertTrue(Emulator.await(() -> Input.mapId == 1, 5000));
        me = Player.getLocal();
        // 176 by 208 is the screen size that the weather and lightning checks below measure
        // against.
        main.canvas.screenWidth = 176;
        main.canvas.screenHeight = 208;
    }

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

    static Action action(int id, int kind, int group) {
        Action a = new Action();
        a.skill = new SkillInfo(id, kind, group);
        a.cooldown = 1000;
        a.rangeX = a.rangeY = a.maxTargets = 3;
        return a;
    }

    static void world(Creature... mobs) {
        World.mobs = new ObjectList();
        World.mobs.addAll(java.util.Arrays.asList(mobs));
    }

    @Before
    public void fresh() {
        hang = new HangLevelTask();
        BotTask.setStopRequested(false);
        Input.mapId = 157;
        target = mob(1, 199, 0, 1000);
        world(target);
        World.opponents = new ObjectList();
        attack = action(0, 1, 0);
        attack.used = true;
        attack.lastUse = System.currentTimeMillis();
        BotTask.currentSkill = attack;
        me.x = me.y = 100;
        me.hp = me.maxHp = 1000;
        me.buffs = new ObjectList();
        Player.autoSummon = Player.allowSpecialBuff = false;
        // Lines before this index belong to earlier steps; sent() reads only from here on.
        mark = GameServer.lines.size();
    }

    String sent() throws InterruptedException {
        // Gives the server thread time to read and log what run() just sent; a command logged
        // later than this is missed.
        Thread.sleep(150);
        String s = "";
        while (mark < GameServer.lines.size()) {
            String line = GameServer.lines.get(mark++);
            // Keeps only received commands and drops the 4-character "got " prefix, so "got SKILL
            // 0" becomes "SKILL 0; ".
            s += line.startsWith("got") ? line.substring(4) + "; " : "";
        }
        return s;
    }

    String pick(Action candidate) throws Exception {
        me.skills = new ObjectList();
        me.skills.addElement(attack);
        me.skills.addElement(candidate);
        hang.run();
        return sent().split(";")[0];
    }

    @Test
    public void targetIsTheFirstLivingMobOfTheStageAndLevel() throws Exception {
        // Only mob 6 is alive, in state 2, stage 199 and level 0, so it is the target and comes
        // first in the attack; at most maxTargets 3 ids are sent.
        world(mob(1, 199, 0, 0), mob(2, 199, 0, 1000), mob(3, 199, 0, 1000), null, mob(4, 200, 0, 1000), mob(5, 199, 4, 1000),
                mob(6, 199, 0, 1000));
        ((Creature) World.mobs.elementAt(1)).state = 0;
        ((Creature) World.mobs.elementAt(2)).state = 1;
        attack.used = false;
        hang.run();
        assertEquals("SKILL 0; ATTACK type 1 mobs 6 1 4 players 0; ", sent());
    }

    @Test
    public void stagesCycle199To200To198ThenLevel4AndEndWhenAllAreEmpty() throws Exception {
        world(mob(5, 199, 4, 1000));
        // With only a level-4 mob, stage 199 is treated as done here, and within two steps the
        // task sends GOTO 158; on GameServer caves 157, 158 and 159 hold stages 199, 200 and 198.
        hang.run();
        hang.run();
        assertTrue(sent().contains("GOTO 158"));
        world();
        hang.run();
        hang.run();
        assertTrue(sent().contains("GOTO 159"));
        world();
        hang.run();
        hang.run();
        assertTrue(sent().contains("GOTO 157"));
        world(mob(1, 199, 0, 1000), mob(5, 199, 4, 1000));
        attack.used = false;
        hang.run();
        // After one round of the caves the task aims at level 4, so mob 5 is attacked and the
        // level-0 mob 1 is not.
        assertTrue(sent().contains("ATTACK type 1 mobs 5 1 players"));
        world();
        Thread.sleep(1000);
        // Every stage is now empty at both levels, so the task, started on its own thread, must
        // end within 2 s.
        BotTask.start(hang);
        assertTrue(Emulator.await(() -> BotTask.running == null, 2000));
    }

    @Test
    public void buffHealPetAndLockRules() throws Exception {
        assertEquals("SKILL 2", pick(action(2, 2, 1)));
        assertEquals(1, me.buffs.size());
        assertEquals("SKILL 0", pick(action(2, 2, 1)));

        assertEquals("SKILL 0", pick(action(15, 2, 5)));
        me.hp = 300;
        // Group 5 is picked only once hp is low, here 300 of 1000.
        assertEquals("SKILL 15", pick(action(15, 2, 5)));

        // Groups 6 and 7 need Player.autoSummon and Player.allowSpecialBuff, which fresh() clears.
        assertEquals("SKILL 0", pick(action(67, 2, 6)));
        Player.autoSummon = true;
        assertEquals("SKILL 67", pick(action(67, 2, 6)));

        assertEquals("SKILL 0", pick(action(31, 2, 7)));
        Player.allowSpecialBuff = true;
        assertEquals("SKILL 31", pick(action(31, 2, 7)));
    }

    @Test
    public void stunRootAndSilenceFollowTheTargetsState() throws Exception {
        assertEquals("SKILL 7", pick(action(7, 1, 0)));
        // Target flags are not reset between picks, so each later pick also sees every change made
        // before it.
        target.frozen = true;
        assertEquals("SKILL 0", pick(action(16, 1, 0)));
        target.stunnable = false;
        assertEquals("SKILL 0", pick(action(25, 1, 0)));
        target.poisonable = false;
        assertEquals("SKILL 0", pick(action(43, 1, 0)));
        target.hp = 400;
        target.stunnable = true;
        assertEquals("SKILL 0", pick(action(34, 1, 0)));
    }

    @Test
    public void reviveUsesAReadyKind4SkillOnADeadPlayer() throws Exception {
        Player dead = new Player();
        dead.x = 300;
        dead.y = me.y;
        World.opponents.addElement(new Opponent(50, dead));
        Action revive = action(10, 4, 0);
        // With a 5000 ms cooldown the skill is still not ready on the second step, so no second
        // PLAYER is sent even though the player stays dead.
        revive.cooldown = 5000;
        me.skills = new ObjectList();
        me.skills.addElement(revive);
        hang.lastAttackTime = System.currentTimeMillis();
        hang.run();
        // The player is 200 px away at 300,100, so the step first walks there, then uses the skill
        // on opponent 50.
        assertEquals("MOVE 300,100; SKILL 10; PLAYER 50; ", sent());
        dead.hp = 0;
        hang.run();
        assertFalse(sent().contains("PLAYER"));
    }

    static Particle particle(SnowEffect effect) throws Exception {
        // flakes is private, so reflection reads it; the first particle is the one the test moves.
        Field f = SnowEffect.class.getDeclaredField("flakes");
        f.setAccessible(true);
        return (Particle) ((ObjectList) f.get(effect)).elementAt(0);
    }

    @Test
    public void weatherEffectsMoveTheirParticlesAndPaintInScreenSpace() throws Exception {
        World.cameraX = World.cameraY = 0;
        SnowEffect snow = new SnowEffect((byte) 3, 20);
        Particle flake = particle(snow);
        flake.layer = 1;
        flake.x = 500;
        flake.y = 300;
        // One update moves this layer-1 flake from 500,300 to 504,310.
        snow.update();
        assertEquals(310, flake.y);
        assertEquals(504, flake.x);
        flake.y = 3000;
        snow.update();
        // y 3000 gives 300 after /10, past the 208-pixel height, so the update must bring the
        // flake back inside the screen.
        assertTrue(flake.y / 10 <= main.canvas.screenHeight);

        SnowEffect pigs = new SnowEffect((byte) 1, 20);
        Particle pig = particle(pigs);
        pig.x = pig.y = 800;
        pig.dx = -1;
        pig.frame = pig.frameCount - 1;
        // With dx -1 the particle moves 10 left, and its last frame wraps to 0.
        pigs.update();
        assertEquals(810, pig.y);
        assertEquals(790, pig.x);
        assertEquals(0, pig.frame);

        Graphics g = Image.createImage(176, 208).getGraphics();
        g.translate(-30, -40);
        snow.draw(new Graphics2(g));
        pigs.draw(new Graphics2(g));
        assertEquals(0, g.getTranslateX());
        // Drawing undoes the -30,-40 translation and leaves a clip from y -200 to 208, which runs
        // from 200 px above the screen top down to its bottom.
        assertEquals(-200, g.getClipY());
        assertEquals(208 + 200, g.getClipHeight());
    }

    @Test
    public void lightningDropsFarPointsPaintsAndEndsAfterItsFrames() {
        World.cameraX = World.cameraY = 0;
        ObjectList points = new ObjectList();
        points.addElement(new Node(60, 40, -1));
        points.addElement(new Node(170, 40, -1));
        LightningEffect.spawn(points, new Node(20, 30, -1), 0xAAB7FC);
        // One of the two points is dropped; (170,40) lies 150 px in x from the source at (20,30),
        // while (60,40) lies only 40.
        assertEquals(1, points.size());
        LightningEffect arc = (LightningEffect) Effect.active.lastElement();

        Image image = Image.createImage(176, 208);
        arc.draw(new Graphics2(image.getGraphics()));
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        // A new mutable MIDP image is all white, so this counts the pixels the arc painted.
        assertTrue(java.util.Arrays.stream(rgb).filter(c -> (c & 0xFFFFFF) != 0xFFFFFF).count() > 30);

        // The arc must leave Effect.active within 9 frames; the loop stops as soon as it does.
        for (int frame = 1; frame <= 9 && Effect.active.contains(arc); frame++) {
            main.canvas.tick = frame;
            arc.update();
        }
        assertFalse(Effect.active.contains(arc));
    }

    @Test
    public void clearsAndCinitcloneResetTheStaticState() throws Exception {
        Effect.clears();
        assertNull(Effect.active);
        Effect.cinitclone();
        assertEquals(0, Effect.active.size());
        // started is private and static, so reflection sets it to true to check that clears()
        // resets it.
        Field phaseOne = LoseTask.class.getDeclaredField("started");
        phaseOne.setAccessible(true);
        phaseOne.set(null, true);
        LoseTask.clears();
        assertEquals(false, phaseOne.get(null));
        MainCanvas canvas = MainCanvas.getInstance();
        MainCanvas.running = true;
        MainCanvas.clears();
        assertFalse(MainCanvas.running);
        assertTrue(canvas != MainCanvas.getInstance());
    }
}
