/*
 * Bot step run as a state machine kept in two static flags shared by every instance. It first
 * travels to Config.loseMap and loseZone until map 110 is entered. On map 110 it walks to the
 * position of World.playerAt(0) and sends request 3 with "1000" at most every 2 s. Once map 111 is
 * seen, it waits until the player leaves that map and then resets the flags.
 */
package unnamed;

public final class LoseTask extends BotTask
{
    // started: da vao map 110, finished: da sang map 111
    private static boolean started, finished;
    private long lastActionTime = 0;
    
    static
    {
	Static.regClass(54);
	cinitclone();
    }
    
    private static void resetFlags()
    {
	started = false;
	finished = false;
    }
    
    public static void cinitclone()
    {
	resetFlags();
    }
    
    public void init()
    {	
	super.reset();
	started = false;
	finished = false;
    }

    public void run() throws InterruptedException
    {
	if(stopRequested())
	{
	    setStopRequested(true);
	    return;
	}
	
	if(!started && !finished)
	{
	    if(Input.mapId == 110)
	    {
		started = true;
		finished = false;
		return;
	    }
	    
	    if(Input.mapId != Config.loseMap)
	    {
		travelTo(Config.loseMap, Config.loseZone, -1, -1);
		return;
	    }
	    
	    if(Input.zoneId != Config.loseZone)
	    {
		changeZone(Config.loseZone);
		return;
	    }
	}
	else if(started && !finished)
	{
	    if(Input.mapId == 111)
	    {
		started = true;
		finished = true;
		
		return;
	    }
	    
	    if(Input.mapId == 110)
	    {
		Player flag = World.playerAt(0);
		
		// The request goes out only while standing exactly on that spot; each move or send
		// restarts the 2 s gap through lastActionTime.
		if(Player.getLocal().x != flag.x || Player.getLocal().y != flag.y)
		{
		    Player.moveTo(flag.x, flag.y);
		    
		    Thread.sleep(1000);
		    lastActionTime = System.currentTimeMillis();
		}
		else if(System.currentTimeMillis() - lastActionTime >= 2000)
		{
		    Network.getInstance().sendRequest((short)3, "1000");
		    main.canvas.closeDialog();
		    
		    Thread.sleep(3000);
		    lastActionTime = System.currentTimeMillis();
		}
	    }
	    
	    return;
	}
	else if(started && finished)
	{
	    if(Input.mapId != 111)
	    {
		resetFlags();
		return;
	    }
	}
    }
    
    public String toString()
    {	
	return "Lôi lose";
    }
    
    public static void clears()
    {
	resetFlags();
    }
}
