/*
 * Screen-wide falling particle effect in two styles chosen by kind. Kind 1 draws ten cobay sprites
 * that fall straight with a sideways drift; kind 3 draws tuyet sprites in parallax layers that
 * drift diagonally. Positions are kept in tenths of a pixel, so every read divides by 10 and every
 * placement multiplies by 10. Any other kind still builds particles, but update and draw do
 * nothing with them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SnowEffect extends Effect
{
    /**
     * Loại hiệu ứng
     */
    private byte kind = 0;
    
    /**
     * The images load once when the class loads; the sprites cut from them are built by the first
     * constructor of each kind and then shared by every instance.
     */
    private static Image tuyetImage;
    private static Image cobayImage;
    private int count = 0;
    
    private static Sprite cobaySprite;
    private static Sprite tuyetSprite;
    
    /**
     * count bounds every loop over this list and always equals its size, since both come from pcs.
     */
    private ObjectList flakes = new ObjectList();
    
    private static void loadImages()
    {
        tuyetImage = main.canvas.loadImage("/u/tuyet.png");
        cobayImage = main.canvas.loadImage("/u/cobay.png");
    }
    
    static
    {
        Static.regClass(56);
        cinitclone();
    }
    
    public static void cinitclone()
    {
        loadImages();
    }
    
    public SnowEffect(byte kind, int count)
    {
        this.kind = kind;
        this.count = count;
        
        int pcs = count;

        switch(kind)
        {
            case 1:
                // Kind 1 always makes 10 particles.
                this.count = pcs = 10;
                if(cobaySprite == null)
                    cobaySprite = new Sprite(cobayImage, 16, 10);
                
                break;
            
            case 3: // tuyet
                if(tuyetSprite == null)
                    tuyetSprite = new Sprite(tuyetImage, 5, 5);
                
                break;
        }

        for(int i = 0; i < pcs; i++)
        {
            // Places the particle on a 5 px grid: with screenWidth 240, x is cameraX - 20 plus a
            // multiple of 5 from 0 to 275, reaching past both edges. y starts 20 px above the
            // camera and spans the screen height the same way.
            Particle snowflake = new Particle((World.cameraX - 20 + MathUtil.random((main.canvas.screenWidth + 40) / 5) * 5) * 10, (World.cameraY - 20 + MathUtil.random(main.canvas.screenHeight / 5) * 5) * 10);
            
            // khoi tao layer
            if(kind == 3) // tuyet
                snowflake.layer = MathUtil.random(3); // 0 -> 2
            else
                snowflake.layer = MathUtil.random(4); // 0 -> 3
            
            snowflake.frameCount = 16 + (MathUtil.random(3) << 2); // 16, 20 hoặc 24 frame
            
            snowflake.dx = MathUtil.randomRange(-1, 1);
            snowflake.frame = MathUtil.random(snowflake.frameCount); // random frame được vẽ
            
            flakes.addElement(snowflake);
        }
    }

    public void draw(Graphics2 g)
    {
        // Clears any translation so that drawing uses screen coordinates, which is why each draw
        // subtracts the camera itself; the clip also takes in 200 px above the screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.setClip(0, -200, main.canvas.screenWidth, 200 + main.canvas.screenHeight);
         
        switch(kind)
        {
            case 1:
                for(int i = 0; i < count; i++)
                {
                    Particle particle = (Particle)flakes.elementAt(i);

                    // frame / (frameCount / 4) steps through sprite frames 0 to 3 once per cycle:
                    // with frameCount 20 the divisor is 5, so frames 0-4 show frame 0 and frames
                    // 15-19 show frame 3.
                    cobaySprite.drawFrame(particle.frame / (particle.frameCount / 4), particle.x  / 10 - World.cameraX, particle.y / 10 - World.cameraY, 0, 3, g);
                }
                
                break;
            
            case 3:
                for(int i = 0; i < count; i++)
                {
                    Particle particle = (Particle)flakes.elementAt(i);
                    // Layer 0 particles are moved by update but never drawn in this kind.
                    if(particle.layer > 0)
                    {
                        if(Layout.instance == null)
                            Layout.instance = new Layout();
                        
                        // Parallax shift taken from Layout's scrollX: layer 2 gets no shift and
                        // layer 1 gets scrollX * 20 / 120, which is 20 px when scrollX is 120.
                        int distance = Layout.instance.scrollX * (2 - particle.layer) * 20 / 120 - World.cameraX;
                            
                        tuyetSprite.drawFrame(particle.layer, distance + particle.x / 10, particle.y / 10 - World.cameraY, 2, 0, g);
                    }
                }
                
                break;
        }
    }

    public void update()
    {
        switch(kind)
        {
            case 1:
                // Hieu ung 1
                for(int i = 0; i < count; i++)
                {
                    Particle particle = (Particle)flakes.elementAt(i);

                    // Moves dx pixels sideways and 1 px down per update, since positions are in
                    // tenths.
                    particle.x += particle.dx * 10;
                    particle.y += 10;

                    particle.frame++;
                    if(particle.frame >= particle.frameCount)
                        particle.frame = 0;

                    boolean reborn = false;
                    
                    // Layer 3 respawns at the bottom edge, while layer 0 respawns 120 px above it.
                    if(particle.y / 10 > (main.canvas.screenHeight + World.cameraY) - (3 - particle.layer) * 40)
                        reborn = true;

                    if(particle.x / 10 < (World.cameraX - main.canvas.marginX)  || particle.x / 10 > ((main.canvas.screenWidth + World.cameraX) + main.canvas.marginX))
                        reborn = true;

                    // respawn lai tai mot diem beginY dc random
                    if(reborn)
                    {
                        // roi hoi thi tao moi tu dau
                        particle.x = (World.cameraX - 20 + MathUtil.random((main.canvas.screenWidth + 40) / 5) * 5) * 10;
                        particle.y = (World.cameraY - main.canvas.marginY + MathUtil.random(main.canvas.screenHeight / 5) * 5) * 10;

                        if(kind == 3)
                            particle.layer = MathUtil.random(3);
                        else
                            particle.layer = MathUtil.random(4);
                    }
                }
                
                break;
            
            case 3:
                // Hieu ung 3
                for(int i = 0; i < count; i++)
                {
                    Particle particle = (Particle)flakes.elementAt(i);
                    
                    // Speed grows with layer: layer 0 moves 0.2 px right and 0.5 px down per
                    // update, while layer 2 moves 0.6 px and 1.5 px.
                    particle.x += ((particle.layer + 1) << 1);
                    particle.y += (particle.layer + 1) * 5;
                    
                    boolean reborn = false;
                    
                    // The respawn line sits (3 - layer) * 30 px above the bottom, so layer 0
                    // recycles 90 px up and layer 2 recycles 30 px up.
                    if(particle.y / 10 > (main.canvas.screenHeight + World.cameraY) - (3 - particle.layer) * 30)
                        reborn = true;

                    if(reborn)
                    {
                        // roi hoi thi tao moi tu dau
                        this.respawn(particle);
                    }
                    
                    // When the parallax-shifted x leaves the band from 10 px left of the camera to
                    // 10 px past the right edge, the particle is moved by screenWidth + 20 px to
                    // the other side instead of respawning.
                    int distance = World.cameraX * (2 - particle.layer) * 20 / 120;
                    
                    if(particle.x / 10 + distance < World.cameraX - 10)
                        particle.x += (main.canvas.screenWidth + 20) * 10;
                    
                    if(particle.x / 10 + distance > World.cameraX + main.canvas.screenWidth + 10)
                        particle.x -= (main.canvas.screenWidth + 20) * 10;
                }
                
                break;
        }
    }

    private void respawn(Particle particle)
    {
        particle.x = (World.cameraX - 20 + MathUtil.random((main.canvas.screenWidth + 40) / 5) * 5) * 10;
        // Unlike the constructor, a respawned particle starts marginY above the camera rather than
        // 20 px above it.
        particle.y = (World.cameraY - main.canvas.marginY + MathUtil.random(main.canvas.screenHeight / 5) * 5) * 10;
        
        if(kind == 3)
            particle.layer = MathUtil.random(3);
        else
            particle.layer = MathUtil.random(4);
    }
    
    /**
     * cinitclone reloads the images, and the next constructor of each kind rebuilds its sprite.
     */
    public static void clears()
    {
        cobaySprite = null;
        tuyetSprite = null;
        tuyetImage = null;
        cobayImage = null;
    }
}
