package app.game5;

public final class LoseScreen
    extends GameScreen {

    private static boolean phaseOne;

    private static boolean phaseTwo;

    static {
        Static.regClass(54);
        cinitclone();
    }

    private static void resetFlags() {
        phaseOne = false;
        phaseTwo = false;
    }
    private long lastActionTime=0;

    public static void cinitclone() {
        resetFlags();
    }

    public final void resetState() {
        super.reset();
        phaseOne = false;
        phaseTwo = false;
    }

    public final void update() throws InterruptedException {
        if (GameScreen.stopRequested()) {
            GameScreen.setStopRequested(true);
            return;

        }

        // phase one starts on screen 110 and keeps requesting a restart until screen 111 shows up
        if (!phaseOne&&!phaseTwo) {
            if (Input.mapId == 110) {
                phaseOne=true;
                phaseTwo=false;
                return;
            }
            if (Input.mapId != Config.homeMap) {
                travelTo(Config.homeMap, Config.homeZone, -1, -1);
                return;
            }
            if (Input.zoneId != Config.homeZone) {
                GameScreen.changeZone(Config.homeZone);
                return;
            }
        } else if (phaseOne&&!phaseTwo){
            if (Input.mapId == 111) {
                phaseOne=true;
                phaseTwo=true;
                return;
            }
                if(Input.mapId == 110){
                    Player player=World.getPlayer(0);
                    if(Player.localPlayer().x==player.x&&Player.localPlayer().y==player.y){
                        if(System.currentTimeMillis()-lastActionTime >= 2000L){
                            Network.get().send((short)3, "1000");
                            main.canvas.restart();
                            Thread.sleep(3000L);
                            lastActionTime=System.currentTimeMillis();
                            return;
                           }

                       }
                    else{
                        Player.teleport(player.x,player.y);
                        Thread.sleep(1000L);
                        lastActionTime=System.currentTimeMillis();
                        return;
                       }


                   }


           }else if(phaseOne&&phaseTwo){
               if (Input.mapId != 111) {
                    phaseOne=false;
                    phaseTwo=false;
                   }

              }
       }

    public final String toString() {
        return "L\u00f4i lose";
    }

    public static void clears() {
        phaseOne = false;
        phaseTwo = false;
    }
}
