/*
 * Bot step that clears three mob templates in turn: 199 on map 157, 200 on map 158 and 198 on map
 * 159, first at level 0 and then at level 4. Each run call either travels to targetMap or, once
 * there, picks a mob of the current template and level. It may also revive a dead player from
 * World.opponents with a type-4 skill, then attacks with the current skill or a ready fallback.
 * When no matching mob is left, it marks the phase cleared if the map is empty and rotates to the
 * next phase, finishing once all three are marked.
 */
package unnamed;

public final class HangLevelTask extends BotTask
{
    /**
     * phase is the mob templateId being hunted (198 to 200), and level is the mob level it must
     * match.
     */
    private int phase, level;
    /**
     * One flag per phase, indexed by phase - 198, so template 199 uses index 1.
     */
    private boolean cleared[];
    
    public HangLevelTask()
    {
	super.reset();
	
	targetMap = 157;
	enabled = true;
	targetZone = -2;
	
	// Starts on template 199 at level 0, matching targetMap 157 set above.
	phase = 199;
	level = 0;
	
	cleared = new boolean[3];
    }
    
    public void run() throws InterruptedException
    {
	if(BotTask.stopRequested())
	{
	    BotTask.setStopRequested(true);
	    return;
	}
	
	if(targetMap == Input.mapId)
	{
	    Player player = Player.getLocal();
	    Creature mobToAttack = null;
	    
	    if(!BotTask.isDead())
	    {
		mobToAttack = player.focusMob;
		
		// The focused mob is kept only while it is valid and an attack was sent within the last 5
		// s; otherwise a fresh scan runs.
		if(mobToAttack == null || mobToAttack.state == 0 || !mobToAttack.targetable || System.currentTimeMillis() - lastAttackTime > 5000)
		{
		    mobToAttack = null;
		    
		    for(int i = 0; i < World.mobs.size(); i++)
		    {
			Creature mob = (Creature)World.mobs.elementAt(i);
			// Takes the first living mob in list order whose template and level match; states 0
			// and 1 are skipped like dead mobs.
			if(mob == null || mob.hp <= 0 || mob.state == 0 || mob.state == 1 || mob.templateId != phase || mob.level != level)
			    continue;
			
			mobToAttack = mob;
			break;
		    }
		    
		    // Khong con quai cua phase nay, doi 1s va nhat do xong thi doi phase
		    if(mobToAttack == null && System.currentTimeMillis() - lastAttackTime > 1000 && !hasPendingItems())
		    {
			// Looks for any living mob of any template, not just the current phase.
			boolean bEmpty = true;
			
			for(int i = 0; i < World.mobs.size(); i++)
			{
			    Creature mob = (Creature)World.mobs.elementAt(i);
			    if(mob != null && mob.hp > 0 && mob.state != 0 && mob.state != 1)
			    {
				bEmpty = false;
				break;
			    }
			}
			
			/**
			 * Nếu không còn quái nào thì cho phase đã clear = true
			 */
			if(bEmpty)
			{
			    // Only an empty map marks the phase just hunted; if other mobs remain, the phase
			    // still rotates below without being marked.
			    cleared[phase - 198] = true;
			    
			    // Clear sạch 3 phase
			    if(cleared[0] && cleared[1] && cleared[2])
			    {
				Config.finishTask();
				endStep(-1);
				return;
			    }
			}
			
			// Rotates 199 to 200 to 198 and back while moving map 157 to 158 to 159; the next run
			// call finds targetMap differs from the current map and travels.
			switch(phase)
			{
			    case 198:
				phase = 199; targetMap = 157;
				// Level changes only here, from 0 to 4, when the cycle returns to template 199,
				// and it is never reset, so every later lap hunts level 4.
				if(level == 0) level = 4;
				
				break;
			    
			    case 199:
				phase = 200; targetMap = 158;
				
				break;
			    
			    case 200:
				phase = 198; targetMap = 159;
				
				break;
			}
			
			endStep(-1);
			return;
		    }
		}
		
		// Dung skill loai 4 len nguoi choi khac da het HP
		if(Player.autoRevive && World.opponents.size() > 0 && player.status.type == 6 && player.hp > 0)
		{
		    for(int i = 0; i < player.skills.size(); i++)
		    {
			Action action = (Action)player.skills.elementAt(i);
			
			if(action != null && action.skill.type == 4)
			{
			    // Only the first type-4 skill is considered: the outer loop stops if it is cooling
			    // down or once the opponent scan finishes.
			    if(action.isCoolingDown())
				break;
			    
			    for(int j = 0; j < World.opponents.size(); j++)
			    {
				Opponent opp = (Opponent)World.opponents.elementAt(j);
				if(opp.charId == player.id || opp.player == null || opp.player.hp > 0)
				    continue;
	
				Player oppPlayer = opp.player;
				
				if(Math.abs(player.x - oppPlayer.x) > 50 || Math.abs(player.y - oppPlayer.y) > 50)
				    Player.moveTo(oppPlayer.x, oppPlayer.y);
				
				Thread.sleep(500);
				Network.getInstance().selectSkill(action.skill.id);
				Network.getInstance().selectChar(opp.charId);
				
				action.lastUse = System.currentTimeMillis();
				action.used = true;
				
				player.showText(World.skillNames[action.skill.id], 0);
				Thread.sleep(1000);
				
				endStep(-1);
				return;
			    }
	
			    break;
			}
		    }
		}
	    }
	    
	    if(BotTask.currentSkill != null && mobToAttack != null && mobToAttack.targetable && mobToAttack.templateId == phase && mobToAttack.level == level)
	    {
		Action action = BotTask.currentSkill;
		
		// The fallback replaces the skill only in the local action for this call;
		// BotTask.currentSkill is left unchanged.
		if(action.isCoolingDown() && Player.autoSkill)
		{
		    for(int i = 0; i < player.skills.size(); i++)
		    {
			Action act = (Action)player.skills.elementAt(i);
			// Accepts skills within 300 ms of ready: with cooldown 1000, a skill used 800 ms ago
			// passes (800 >= 700), while one used 600 ms ago is skipped.
			if(act == null || System.currentTimeMillis() - act.lastUse < (act.cooldown - 300))
			    continue;
			
			if(act.skill.type == 2)
			{
			    if((player.pet != null || !Player.autoSummon) && act.skill.id >= 67 && act.skill.id <= 72)
				continue;
			    
			    if(!Player.allowSpecialBuff && act.skill.id == 31)
				continue;
			    
			    // Skill 15 is held back until HP falls below the threshold; with maxHp 2000 and
			    // hpThreshold 50, it is skipped while hp is 1000 or more.
			    if(act.skill.id == 15 && player.hp >= (player.maxHp * Player.hpThreshold / 100))
				continue;
			    
			    int time = (int)(System.currentTimeMillis() / 1000);
			    boolean bUsed = false;
			    for(int n = 0; n < player.buffs.size(); n++)
			    {
				Buff b = (Buff)player.buffs.elementAt(n);
				// A matching buff with at least 2 whole seconds left blocks the re-cast; skill 58
				// also matches any buff whose template type is 7.
				if(b == null || (b.template.effectId != act.skill.buffId && (act.skill.id != 58 || b.template.type != 7)) || (b.duration - (time - b.startTime)) < 2)
				    continue;
				
				bUsed = true;
				break;
			    }
			    if(bUsed)
				continue;
			}
			else if(act.skill.type == 3 && mobToAttack.level == 0 && mobToAttack.hp > mobToAttack.maxHp / 2
				? act.skill.id == 4 && (!Player.hpCheck || player.hp >= (player.maxHp * Player.hpThreshold / 100))
				: (act.skill.id != 7 && act.skill.id != 16 && act.skill.id != 25 && act.skill.id != 34 && act.skill.id != 43)
				|| (mobToAttack.level == 0 && mobToAttack.hp < mobToAttack.maxHp / 2)
				|| ((act.skill.id == 7 || act.skill.id == 16) && mobToAttack.frozen)
				|| ((act.skill.id == 25 || act.skill.id == 34) && !mobToAttack.stunnable)
				|| (act.skill.id == 43 && !mobToAttack.poisonable))
			    continue;
			
			action = act;
	
			Thread.sleep(500);
			break;
		    }
		}
		
		// di chuyen
		if((action.skill.type == 1 || action.skill.type == 3) && (MathUtil.abs(player.x - mobToAttack.x) > action.rangeX || MathUtil.abs(player.y - mobToAttack.y) > action.rangeY))
		    approach(mobToAttack);
		
		// Dung skill
		Network.getInstance().selectSkill(action.skill.id);
		
		// Buff ko can chon everyone
		if(action.skill.type == 2)
		{
		    Network.getInstance().castOnSelf();
		}
		else
		{    
		    // The shared target lists are emptied first so that picks from a previous attack are
		    // not sent again.
		    BotTask.mobTargets.removeAllElements();
		    BotTask.charTargets.removeAllElements();
	
		    if(mobToAttack != null)
		    {
			// The primary target goes first; other live mobs of any template within 100 px
			// horizontally and 50 px vertically of it are then added until both lists together
			// reach maxTargets.
			BotTask.mobTargets.addElement(mobToAttack);
	
			// Chon quai xung quanh
			for(int i = 0; i < World.mobs.size() && (BotTask.mobTargets.size() + BotTask.charTargets.size()) < action.maxTargets; i++)
			{
			    Creature mob = (Creature)World.mobs.elementAt(i);
			    if(mob == null || mob.state == 0 || mob.state == 1 || mob.equals(mobToAttack))
				continue;
			    
			    // Trong pham vi 100px ngang, 50px doc
			    if((mobToAttack.x - 100) <= mob.x && mob.x <= (mobToAttack.x + 100) && (mobToAttack.y - 50) <= mob.y && mob.y <= (mobToAttack.y + 50))
				BotTask.mobTargets.addElement(mob);
			}
		    }
		    
		    Network.getInstance().attack(BotTask.mobTargets, BotTask.charTargets, 1);
		}
		
		// Chỉ update flag cho đã cast ở đấy
		if(System.currentTimeMillis() - action.lastUse >= action.cooldown)
		{
		    // lastUse is stamped only after the full cooldown has passed, so sends made during
		    // cooldown do not restart the timer.
		    action.lastUse = System.currentTimeMillis();
		    action.used = true;
		    if(!Config.hideSkillText)
			player.showText(World.skillNames[action.skill.id], 0);
		}
		
		// Feeds both the 5 s focus check and the 1 s wait before the phase rotates.
		lastAttackTime = System.currentTimeMillis();
		
		if(action.skill.id == 15)
		    Thread.sleep(2000);
	    }
	    
	    endStep(-1);
	}
	else
	    travelTo(targetMap, targetZone, targetX, targetY);
    }
    
    public String toString()
    {	
	return "Hang 9x Lvl " + level;
    }
}
