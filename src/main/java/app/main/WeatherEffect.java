package app.main;

import javax.microedition.lcdui.Image;

/**
 * Only kinds 1 and 3 draw and move anything. Positions are stored times 10 for sub-pixel motion.
 */
public final class WeatherEffect extends Effect {

    private byte kind;
    private int count;
    private ObjectList particles;
    private static Sprite cobaySprite;
    private static Sprite snowSprite;
    private static Image snowImage;
    private static Image cobayImage;

    /**
     * Images load at class init; sprites are built from them only on first use.
     */
    private static void initLists() {
        snowImage = main.instance.loadImage("/u/tuyet.png");
        cobayImage = main.instance.loadImage("/u/cobay.png");
    }

    public static void cinitclone() {
        initLists();
    }

    public WeatherEffect(byte type, int amount) {
        kind = 0;
        count = 0;
        particles = new ObjectList();
        kind = type;
        count = amount;

        // Create appropriate sprite based on effect type
        switch (type) {
            case 1:
                // Kind 1 always gets 10 particles, whatever amount is passed.
                count = amount = 10;
                if (cobaySprite == null) {
                    cobaySprite = new Sprite(cobayImage, 16, 10);
                }
                break;

            case 3:
                if (snowSprite == null) {
                    snowSprite = new Sprite(snowImage, 5, 5);
                }
                break;
        }

        // Create particles
        for (int i = 0; i < amount; i++) {
            // x lands on a 5 px grid from camX - 20 across screenW + 40. Example: screenW 240
            // gives rand(56) * 5, so 0..275 px.
            Particle particle = new Particle((World.camX - 20 + MathUtil.rand((main.instance.screenW + 40) / 5) * 5) * 10,
                                        (World.camY - 20 + MathUtil.rand(main.instance.screenH / 5) * 5) * 10);

            // Assign particle type
            if (type == 3) {
                particle.kind = MathUtil.rand(3);
            } else {
                particle.kind = MathUtil.rand(4);
            }

            particle.frameCount = 16 + (MathUtil.rand(3) << 2);
            particle.vx = MathUtil.range(-1, 1);
            // frame/(frameCount/4) picks sprite frames 0..3. Example: frameCount 20, frame 13
            // gives frame 2.
            particle.frame = MathUtil.rand(particle.frameCount);
            particles.addElement(particle);
        }
    }

    public final void render(Graphics2 g) {
        // Cancels the current translation so drawing uses screen coordinates; the clip also
        // reaches 200 px above the screen.
        g.translate(-g.offsetX(), -g.offsetY());
        g.setClip(0, -200, main.instance.screenW, 200 + main.instance.screenH);

        switch (kind) {
            case 1:
                // Render cobay effect
                for (int i = 0; i < count; i++) {
                    Particle particle = (Particle) particles.elementAt(i);
                    int frameId = particle.frame / (particle.frameCount / 4);
                    cobaySprite.draw(frameId, particle.x / 10 - World.camX, particle.y / 10 - World.camY, 0, 3, g);
                }
                break;

            case 3:
                // Render snow effect
                for (int i = 0; i < count; i++) {
                    Particle particle = (Particle) particles.elementAt(i);
                    // Kind-0 snow is never drawn but still moves.
                    if (particle.kind > 0) {
                        if (Layout.instance == null) {
                            Layout.instance = new Layout();
                        }

                        // Parallax shift: none for kind 2, width * 20 / 120 for kind 1.
                        int xOffset = Layout.instance.width * (2 - particle.kind) * 20 / 120 - World.camX;
                        snowSprite.draw(particle.kind, xOffset + particle.x / 10, particle.y / 10 - World.camY, 2, 0, g);
                    }
                }
                break;
        }
    }

    public final void tick() {
        switch (kind) {
            case 1: {
                // Update cobay particles
                for (int i = 0; i < count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    p.y += 10;
                    p.x += p.vx * 10;
                    p.frame++;
                    if (p.frame >= p.frameCount) {
                        p.frame = 0;
                    }
                    // Respawns after falling past a kind-dependent depth, or on leaving the screen
                    // plus margin sideways.
                    if (p.y / 10 > World.camY + main.instance.screenH - (3 - p.kind) * 40 ||
                        p.x / 10 < World.camX - main.instance.margin ||
                        p.x / 10 > World.camX + main.instance.screenW + main.instance.margin) {
                        respawn(p);
                    }
                }
                break;
            }
            case 3: {
                // Update snow particles
                for (int i = 0; i < count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    // Higher kinds fall faster. Kind 2 moves 15 units (1.5 px) down and, since +
                    // binds before <<, (2 + 1) * 2 = 6 units across.
                    p.y += (p.kind + 1) * 5;
                    p.x += p.kind + 1 << 1;
                    if (p.y / 10 > World.camY + main.instance.screenH - (3 - p.kind) * 30) {
                        respawn(p);
                    }

                    int offset = World.camX * (2 - p.kind) * 20 / 120;
                    // Wraps by screenW + 20 instead of respawning, so snow keeps its height.
                    if (p.x / 10 + offset < World.camX - 10) {
                        p.x += (main.instance.screenW + 20) * 10;
                    }
                    if (p.x / 10 + offset > World.camX + main.instance.screenW + 10) {
                        p.x -= (main.instance.screenW + 20) * 10;
                    }
                }
                break;
            }
        }
    }

    private void respawn(Particle particle) {
        particle.x = (World.camX - 20 + MathUtil.rand((main.instance.screenW + 40) / 5) * 5) * 10;
        // Respawn height uses offsetY, unlike the -20 used at creation.
        particle.y = (World.camY - main.instance.offsetY + MathUtil.rand(main.instance.screenH / 5) * 5) * 10;
        if (kind == 3) {
            particle.kind = MathUtil.rand(3);
        } else {
            particle.kind = MathUtil.rand(4);
        }
    }

    public static void clears() {
        cobaySprite = null;
        snowSprite = null;
        snowImage = null;
        cobayImage = null;
    }

    static {
        Static.regClass(56);
        cinitclone();
    }
}
