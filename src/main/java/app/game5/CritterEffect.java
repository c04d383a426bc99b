package app.game5;

import javax.microedition.lcdui.Image;

public final class CritterEffect
    extends Effect {

    private byte kind;

    private int count;

    private ObjectList particles;

    private static Sprite cobaySprite;

    private static Sprite snowSprite;

    private static Image snowImage;

    private static Image cobayImage;

    static {
        Static.regClass(56);
        cinitclone();
    }

    private static void initLists() {
        snowImage = main.canvas.loadImage("/u/tuyet.png");
        cobayImage = main.canvas.loadImage("/u/cobay.png");
    }

    public static void cinitclone() {
        initLists();
    }

    public CritterEffect(byte type, int count) {
        kind = 0;
        this.count = 0;
        particles = new ObjectList();
        kind = type;
        this.count = count;
        switch (type) {
            case 1:
                this.count = count = 10;
                if (cobaySprite == null)
                    cobaySprite = new Sprite(cobayImage, 16, 10);
                break;
            case 3:
                if (snowSprite == null)
                    snowSprite = new Sprite(snowImage, 5, 5);
                break;
        }
        for (int i = 0; i < count; i++) {
            Particle particle;
            (particle = new Particle(
                    (World.cameraX - 20 + MathUtil
                     .random((main.canvas.screenWidth + 40) / 5) *
                     5) * 10,
                    (World.cameraY - 20 + MathUtil
                     .random(main.canvas.screenHeight /
                             5) * 5) * 10)).kind =
            type == 3 ?
            MathUtil.random(3) :
            MathUtil.random(4);
            particle.frames = 16 + (MathUtil.random(3) << 2);
            particle.dx = MathUtil.randomRange(-1, 1);
            particle.frame = MathUtil.random(particle.frames);
            particles.addElement(particle);
        }
    }

    public final void paint(Graphics2 graphics) {
        graphics.translate(-graphics.getOffsetX(),
                           -graphics.getOffsetY());
        graphics.setClip(0, -200, main.canvas.screenWidth,
                          200 + main.canvas.screenHeight);
        switch (kind) {
            case 1:
                for (int i = 0; i < count; i++) {
                    Particle particle = (Particle) particles.elementAt(i);
                    cobaySprite.draw(particle.frame /
                                     (particle.frames / 4),
                                     particle.x / 10 - World.cameraX,
                                     particle.y / 10 -
                                     World.cameraY, 0, 3, graphics);
                }
                break;
            case 3:
                for (int i = 0; i < count; i++) {
                    Particle particle;
                    if ((particle = (Particle) particles.elementAt(i)).
                        kind > 0) {
                        if (Layout.current == null)
                            Layout.current = new Layout();
                        int x = Layout.current.width * (2 - particle.kind) *
                            20 /
                            120 -
                            World.cameraX;
                        snowSprite.draw(particle.kind,
                                        x + particle.x / 10,
                                        particle.y / 10 -
                                        World.cameraY, 2, 0, graphics);
                    }
                }
                break;
        }
    }

    public final void tick() {
        switch (kind) {
            case 1:
                for (int i = 0; i < count; i++) {
                    Particle particle = (Particle) particles.
                        elementAt(i);
                    particle.y += 10;
                    particle.x += particle.dx * 10;
                    if (++particle.frame >= particle.frames)
                        particle.frame = 0;
                    if (particle.y / 10 > World.cameraY + main.canvas.screenHeight -
                        (3 - particle.kind) * 40 ||
                        particle.x / 10 <
                        World.cameraX - main.canvas.marginX ||
                        particle.x / 10 >
                        World.cameraX + main.canvas.screenWidth +
                        main.canvas.marginX)
                        respawn(particle);
                }
                break;
            case 3:
                for (int i = 0; i < count; i++) {
                    Particle particle = (Particle) particles.
                        elementAt(i);
                    particle.y += (particle.kind + 1) * 5;
                    particle.x += particle.kind + 1 << 1;
                    if (particle.y / 10 > World.cameraY + main.canvas.screenHeight -
                        (3 - particle.kind) * 30) {
                        respawn(particle);
                    }
                    // wrap particles around horizontally, with a parallax offset per layer
                    int offset = World.cameraX * (2 - particle.kind) * 20 / 120;
                    if (particle.x / 10 + offset < World.cameraX - 10) {
                        particle.x += (main.canvas.screenWidth + 20) * 10;
                    }
                    if (particle.x / 10 + offset > World.cameraX + main.canvas.screenWidth + 10) {
                        particle.x -= (main.canvas.screenWidth + 20) * 10;
                    }
                }
                break;
        }
    }

    private void respawn(Particle particle) {
        particle.x = (World.cameraX - 20 + MathUtil.
                      random((main
                              .canvas.screenWidth + 40) /
                             5) * 5) *
                     10;
        particle.y = (World.cameraY - main.canvas.marginY + MathUtil.
                      random
                      (main.canvas.screenHeight /
                       5) * 5) *
                     10;

        particle.kind = kind == 3 ?
                        MathUtil.random(3) :
                        MathUtil.random(4);
    }

    public static void clears(){
        cobaySprite=null;
        snowSprite=null;
        snowImage=null;
        cobayImage=null;
    }
}
