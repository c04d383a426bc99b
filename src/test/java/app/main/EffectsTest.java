package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lib.Emulator;

import org.junit.BeforeClass;
import org.junit.Test;

public class EffectsTest {

    @BeforeClass
    public static void device() {
        Emulator.start();
        new main();
        main.instance.screenW = 176;
        main.instance.screenH = 208;
    }

    static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static Particle particle(WeatherEffect effect, int i) throws Exception {
        return (Particle) ((ObjectList) field(WeatherEffect.class, effect, "particles")).elementAt(i);
    }

    @Test
    public void weatherEffectsMoveTheirParticlesAndPaintInScreenSpace() throws Exception {
        World.camX = 0;
        World.camY = 0;
        int active = Effect.active.size();
        WeatherEffect snow = new WeatherEffect((byte) 3, 20);
        Particle flake = particle(snow, 0);
        flake.kind = 1;
        flake.x = 500;
        flake.y = 300;
        snow.tick();
        assertEquals(310, flake.y);
        assertEquals(504, flake.x);
        flake.y = 3000;
        snow.tick();
        assertTrue(flake.y / 10 <= main.instance.screenH);

        WeatherEffect pigs = new WeatherEffect((byte) 1, 10);
        Particle pig = particle(pigs, 0);
        pig.x = 800;
        pig.y = 200;
        pig.vx = -1;
        pig.frame = pig.frameCount - 1;
        pigs.tick();
        assertEquals(210, pig.y);
        assertEquals(790, pig.x);
        assertEquals(0, pig.frame);
        assertEquals(active, Effect.active.size());

        Graphics g = Image.createImage(176, 208).getGraphics();
        g.translate(-30, -40);
        snow.render(new Graphics2(g));
        pigs.render(new Graphics2(g));
        assertEquals(0, g.getTranslateX());
        assertEquals(-200, g.getClipY());
        assertEquals(208 + 200, g.getClipHeight());
    }

    @Test
    public void lightningDropsFarPointsPaintsAndEndsAfterItsFrames() {
        World.camX = 0;
        World.camY = 0;
        ObjectList points = new ObjectList();
        points.addElement(new Node(60, 40, -1));
        points.addElement(new Node(170, 40, -1));
        LightningArc.spawn(points, new Node(20, 30, -1), 0xAAB7FC);
        assertEquals(1, points.size());
        LightningArc arc = (LightningArc) Effect.active.lastElement();

        Image image = Image.createImage(176, 208);
        arc.render(new Graphics2(image.getGraphics()));
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        int lit = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0xFCFCFD) {
                lit++;
            }
        }
        assertTrue(lit > 20);

        for (int frame = 1; frame <= 9 && Effect.active.contains(arc); frame++) {
            main.instance.frame = frame;
            arc.tick();
        }
        assertFalse(Effect.active.contains(arc));
    }

    @Test
    public void clearsAndCinitcloneResetTheStaticState() throws Exception {
        Effect.active.addElement(new WeatherEffect((byte) 3, 5));
        Effect.clears();
        assertNull(Effect.active);
        Effect.cinitclone();
        assertEquals(0, Effect.active.size());
        assertEquals(0, Effect.pending.size());

        WeatherEffect.clears();
        assertNull(field(WeatherEffect.class, null, "snowImage"));
        assertNull(field(WeatherEffect.class, null, "snowSprite"));
        WeatherEffect.cinitclone();
        assertNotNull(field(WeatherEffect.class, null, "snowImage"));

        Field phaseOne = LoseState.class.getDeclaredField("phaseOne");
        phaseOne.setAccessible(true);
        phaseOne.set(null, Boolean.TRUE);
        LoseState.clears();
        assertEquals(Boolean.FALSE, phaseOne.get(null));

        MainCanvas canvas = MainCanvas.getInstance();
        MainCanvas.running = true;
        MainCanvas.clears();
        assertFalse(MainCanvas.running);
        assertNotSame(canvas, MainCanvas.getInstance());
    }
}
