package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lib.Emulator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GameServer;

/** The rules the hang task rests on, one update at a time, read off what it sends the stand-in. */
public class HangRulesTest {

    static Player me;
    HangLevel hang;
    Creature target;
    Action attack;
    int mark;

    @BeforeClass
    public static void connect() throws Exception {
        GameServer server = Emulator.server();
        new main();
        Network.instance().connect("socket://127.0.0.1:" + server.port());
        assertTrue(Emulator.await(() -> Input.key == 1, 5000));
        me = Player.current();
    }

    static Creature mob(int id, int stage, int level, int hp) {
        Creature c = new Creature();
        c.id = id;
        c.stage = stage;
        c.level = level;
        c.hp = hp;
        c.maxHp = 1000;
        c.type = 2;
        c.x = 110;
        c.y = 100;
        return c;
    }

    static Action action(int id, int kind, int group) {
        Action a = new Action();
        a.info = new SkillInfo(id, kind, group);
        a.delay = 1000;
        a.rangeX = 60;
        a.rangeY = 40;
        a.maxTargets = 3;
        return a;
    }

    static void world(Creature... mobs) {
        ObjectList list = new ObjectList();
        for (Creature c : mobs) {
            list.addElement(c);
        }
        World.creatures = list;
    }

    @Before
    public void fresh() {
        hang = new HangLevel();
        Input.key = 157;
        target = mob(1, 199, 0, 1000);
        world(target);
        World.opponents = new ObjectList();
        attack = action(0, 1, 0);
        attack.ready = true;
        attack.lastUsed = System.currentTimeMillis();
        BotTask.currentAction = attack;
        me.x = 100;
        me.y = 100;
        me.hp = me.maxHp = 1000;
        me.buffs = new ObjectList();
        Player.noMountOk = Player.allowSpecial = false;
        mark = GameServer.lines.size();
    }

    /** What the task sent since the last call. */
    String sent() throws InterruptedException {
        Thread.sleep(150);
        StringBuilder b = new StringBuilder();
        while (mark < GameServer.lines.size()) {
            String line = GameServer.lines.get(mark++);
            if (line.startsWith("got")) {
                b.append(line.substring(4)).append("; ");
            }
        }
        return b.toString();
    }

    /** One update with the candidate as the only other skill; the skill id it selected. */
    String pick(Action candidate) throws Exception {
        me.actions = new ObjectList();
        me.actions.addElement(attack);
        me.actions.addElement(candidate);
        hang.update();
        return sent().split(";")[0];
    }

    @Test
    public void targetIsTheFirstLivingMobOfTheStageAndLevel() throws Exception {
        Creature gone = mob(2, 199, 0, 1000);
        gone.type = 0;
        Creature dying = mob(3, 199, 0, 1000);
        dying.type = 1;
        world(mob(1, 199, 0, 0), gone, dying, mob(4, 200, 0, 1000), mob(5, 199, 4, 1000), mob(6, 199, 0, 1000));
        attack.ready = false;
        hang.update();
        assertEquals("SKILL 0; ATTACK type 1 mobs 6 1 4 players 0; ", sent());
    }

    @Test
    public void stagesCycle199To200To198ThenLevel4AndEndWhenAllAreEmpty() throws Exception {
        world(mob(5, 199, 4, 1000));
        hang.update();
        hang.update();
        assertTrue(sent().contains("GOTO 158"));
        world();
        hang.update();
        hang.update();
        assertTrue(sent().contains("GOTO 159"));
        assertEquals("Hang 9x Lvl 0", hang.toString());
        world();
        hang.update();
        assertEquals("Hang 9x Lvl 4", hang.toString());
        hang.update();
        assertTrue(sent().contains("GOTO 157"));
        world(mob(1, 199, 0, 1000), mob(5, 199, 4, 1000));
        attack.ready = false;
        hang.update();
        String s = sent();
        assertTrue(s, s.contains("ATTACK type 1 mobs 5 1 players"));
        world();
        Thread.sleep(1000);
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
        assertEquals("SKILL 15", pick(action(15, 2, 5)));

        assertEquals("SKILL 0", pick(action(67, 2, 6)));
        Player.noMountOk = true;
        assertEquals("SKILL 67", pick(action(67, 2, 6)));

        assertEquals("SKILL 0", pick(action(31, 2, 7)));
        Player.allowSpecial = true;
        assertEquals("SKILL 31", pick(action(31, 2, 7)));
    }

    @Test
    public void stunRootAndSilenceFollowTheTargetsState() throws Exception {
        assertEquals("SKILL 7", pick(action(7, 1, 0)));
        target.effectActive = true;
        assertEquals("SKILL 0", pick(action(16, 1, 0)));
        target.acceptsEffect = false;
        assertEquals("SKILL 0", pick(action(25, 1, 0)));
        target.acceptsSpecialEffect = false;
        assertEquals("SKILL 0", pick(action(43, 1, 0)));
        assertEquals("SKILL 3", pick(action(3, 3, 0)));
        target.hp = 400;
        target.acceptsEffect = true;
        assertEquals("SKILL 0", pick(action(34, 1, 0)));
        assertEquals("SKILL 0", pick(action(3, 3, 0)));
    }

    @Test
    public void reviveUsesAReadyKind4SkillOnADeadPlayer() throws Exception {
        Player dead = new Player();
        dead.x = 300;
        dead.y = 100;
        World.opponents.addElement(new Opponent(50, dead));
        Action revive = action(10, 4, 0);
        revive.delay = 5000;
        me.actions = new ObjectList();
        me.actions.addElement(revive);
        hang.lastStepTime = System.currentTimeMillis();
        hang.update();
        assertEquals("MOVE 300,100; PLAYER 50; ", sent());
        assertTrue(revive.canUse());

        dead.hp = 0;
        hang.update();
        assertFalse(sent().contains("PLAYER"));
    }
}
