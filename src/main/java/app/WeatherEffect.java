package app;

import app.main.MainGame;

import javax.microedition.lcdui.Image;

/**
 * Particle coordinates are stored times 10 to allow sub-pixel movement.
 */
public final class WeatherEffect extends Actor {
    private byte kind = 0;
    private int count = 0;
    private ObjectList particles = new ObjectList();

    private static Image snowImage;
    private static Image guineaPigImage;
    private static Sprite guineaPigSprite;
    private static Sprite snowSprite;

    private static void initLists() {
        // Loaded only here, so after clears() only cinitclone() restores them.
        snowImage = MainGame.loadImage("/u/tuyet.png");
        guineaPigImage = MainGame.loadImage("/u/cobay.png");
    }

    public static void cinitclone() {
        initLists();
    }

    static {
        Static.regClass(56);
        cinitclone();
    }

    public WeatherEffect(byte kind, int count) {
        this.kind = kind;
        this.count = count;

        switch(kind) {
            case 1:
                // Kind 1 always uses 10 particles, whatever count was passed.
                this.count = count = 10;
                // Sprites are built lazily once and shared by all instances.
                if (guineaPigSprite == null) {
                    guineaPigSprite = new Sprite(guineaPigImage, 16, 10);
                }
                break;
            case 3:
                if (snowSprite == null) {
                    snowSprite = new Sprite(snowImage, 5, 5);
                }
                break;
            default:
                break;
        }

        for (int i = 0; i < count; i++) {
            // x is snapped to a 5-pixel grid from 20 left of the camera across width + 40.
            Particle p = new Particle(
                    (World.cameraX - 20 + MathUtil.random((MainGame.screenWidth + 40) / 5) * 5) * 10,
                    (World.cameraY - 20 + MathUtil.random(MainGame.screenHeight / 5) * 5) * 10);

            if (kind == 3) {
                p.layer = MathUtil.random(3);
            } else {
                p.layer = MathUtil.random(4);
            }

            // Always a multiple of 4 and at least 16, so frameCount / 4 gives the drawn frame a
            // positive divisor.
            p.frameCount = 16 + (MathUtil.random(3) << 2); // + random(3)*4
            p.drift = MathUtil.randomRange(-1, 1);
            p.frame = MathUtil.random(p.frameCount);

            particles.addElement(p);
        }
    }

    public void draw(Graphics2 g) {
        // Resets to screen origin. The clip reaches 200 above the screen so particles spawned
        // above it still draw.
        g.translate(-g.getX(), -g.getY());
        g.setClip(0, -200, MainGame.screenWidth, 200 + MainGame.screenHeight);

        switch(kind) {
            case 1:
                for (int i = 0; i < count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    // frame stays below frameCount, so the sprite index is 0 to 3. Example:
                    // frameCount 20 and frame 17 give 17 / 5 = 3.
                    int frameIdx = p.frame / (p.frameCount / 4);
                    guineaPigSprite.draw(frameIdx, p.x / 10 - World.cameraX, p.y / 10 - World.cameraY, 0, 3, g);
                }
                break;
            case 3:
                for (int i = 0; i < count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    // Snow on layer 0 moves but is never drawn.
                    if (p.layer > 0) {
                        if (ScreenInfo.instance == null) {
                            ScreenInfo.instance = new ScreenInfo();
                        }
                        // Parallax shift. Example: width 240 on layer 1 gives 240 * 1 * 20 / 120 =
                        // 40.
                        int layerOffset = ScreenInfo.instance.width * (2 - p.layer) * 20 / 120 - World.cameraX;
                        snowSprite.draw(p.layer, layerOffset + (p.x / 10), p.y / 10 - World.cameraY, 2, 0, g);
                    }
                }
                break;
        }
    }

    public void update() {
        switch(kind) {
            case 1:
                for(int i = 0; i < this.count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    p.y += 10;
                    p.x += p.drift * 10;
                    p.frame++;
                    if (p.frame >= p.frameCount) p.frame = 0;

                    // Lower layers respawn earlier: layer 0 at 120 above the bottom edge.
                    if (p.y / 10 > World.cameraY + MainGame.screenHeight - (3 - p.layer) * 40 ||
                        p.x / 10 < World.cameraX - MainGame.margin ||
                        p.x / 10 > World.cameraX + MainGame.screenWidth + MainGame.margin) {
                        respawn(p);
                    }
                }
                break;

            case 3:
                for(int i = 0; i < this.count; i++) {
                    Particle p = (Particle) particles.elementAt(i);
                    // Higher layers fall and drift faster: layer 2 moves 1.5 px down and 0.6 px
                    // right per update.
                    p.y += (p.layer + 1) * 5;
                    p.x += (p.layer + 1) << 1;

                    if (p.y / 10 > World.cameraY + MainGame.screenHeight - (3 - p.layer) * 30) {
                        respawn(p);
                    }

                    // Wrapping by width + 20 keeps snow on screen after the parallax shift.
                    int drift = World.cameraX * (2 - p.layer) * 20 / 120;
                    if (p.x / 10 + drift < World.cameraX - 10) {
                        p.x += (MainGame.screenWidth + 20) * 10;
                    }
                    if (p.x / 10 + drift > World.cameraX + MainGame.screenWidth + 10) {
                        p.x -= (MainGame.screenWidth + 20) * 10;
                    }
                }
                break;
        }
    }

    private void respawn(Particle p) {
        p.x = (World.cameraX - 20 + MathUtil.random((MainGame.screenWidth + 40) / 5) * 5) * 10;
        // Respawn height uses offsetY instead of the 20 used at creation.
        p.y = (World.cameraY - MainGame.offsetY + MathUtil.random(MainGame.screenHeight / 5) * 5) * 10;
        if (kind == 3) {
            p.layer = MathUtil.random(3);
        } else {
            p.layer = MathUtil.random(4);
        }
    }

    public static void clears() {
        guineaPigSprite = null;
        snowSprite = null;
        snowImage = null;
        guineaPigImage = null;
    }
}
