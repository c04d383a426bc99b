/*
 * Farms creatures of one template id and level at a time, cycling the template through 199, 200
 * and 198 on maps 157, 158 and 159, and stops automation once each of the three templates has been
 * visited with no living creature left. An update made off the target map only travels there. On
 * the map, one pass keeps or picks a target, may revive a fallen party member, chooses a skill,
 * closes range, sends the attack and stamps lastAttackTime, then calls done(-1). stage, level,
 * targetMap and hangFlags carry the cycle from one call to the next.
 */
package app.game;

public final class HangLevel extends Scene {

	/**
	 * Creature template id being farmed; it also picks the hangFlags slot as stage - 198, so it
	 * has to stay within 198 to 200.
	 */
	private int stage;
	/**
	 * Creature level to match; it starts at 0 and becomes 4 the first time the cycle leaves stage
	 * 198.
	 */
	private int level;
	/**
	 * One flag for each template 198, 199 and 200, set when a visit finds no living creature;
	 * nothing here clears them.
	 */
	private boolean hangFlags[];
	
	public HangLevel() {
		
		super.reset();
		targetMap = 157;
		boss = true;
		targetZone = -2;
		stage = 199;
		level = 0;
		hangFlags = new boolean[3];
		
	}
	
	public final void update() throws InterruptedException {
		
		if (stopRequested()) {
		
			setStopRequested(true);
			return;
			
		}
		
		// Off the target map the pass skips straight to travelTo at the end.
		if (targetMap == Input.mapId) {
		
		Player player = Player.getLocal();
		
		// Every early exit from the pass breaks out of this block, so done(-1) still runs.
		hang: {
		
		if (!isDead()) {
			
			Creature target;
			// Keep the current target while it is still valid and was hit recently
			if ((target = player.target) == null || target.state == 0 || (!target.active) || (System.currentTimeMillis() - lastAttackTime > 5000L)) {
				
				// Look for a living creature of the current stage and level
				target = null;
				// The first match in list order wins; states 0 and 1 count as not alive, the same
				// test used below.
				for (int i = 0; i < World.creatures.size(); i++) {
					
					Creature c = ((Creature)World.creatures.elementAt(i));
					if (c != null && c.hp > 0 &&
						c.state != 0 && c.state != 1 &&
						c.templateId == stage && c.level == level) {
						
						target = c;
						break;
						
					}
					
				}
				
				// The stage only advances after more than a second without an attack and with no
				// pending items; otherwise the pass goes on with a null target and sends no
				// attack.
				if (target == null && (System.currentTimeMillis() - lastAttackTime > 1000L) && !hasPendingItems()) {
				
					boolean empty = true;
					
					// Check whether any living creature is left at all
					for (int i = 0; i < World.creatures.size(); i++) {
						
						Creature c = ((Creature)World.creatures.elementAt(i));
						if (c != null && c.hp > 0 &&
						 	c.state != 0 && c.state != 1) {
						
								empty = false;
								break;
								
						}
					
					}
					if (empty) {
							
						// Empty -> danh dau level
						hangFlags[stage - 198] = true;
						if (hangFlags[0] && hangFlags[1] && hangFlags[2]) {
							
							// Full -> out luon
							Config.stopAuto();
							break hang;
							
						}
						
					}
					
					// Next stage: 199 -> 200 -> 198 -> 199
					switch (stage) {
					
						// Level rises from 0 to 4 only on the first wrap back to 199, so the first
						// full cycle farms level 0 and every later cycle farms level 4.
						case 198:
							stage = 199;
							targetMap = 157;
							if (level == 0) {
								
								level = 4;
								
							}
							break;
						case 199:
							stage = 200;
							targetMap = 158;
							break;
						case 200:
							stage = 198;
							targetMap = 159;
							break;
						default:
							break;
					
					}
					// The new stage takes effect on later calls, which first travel to its map.
					break hang;
					
				}
			
			}
			
			// Revive a dead party member with a type 4 skill
			if (Player.autoRevive && World.opponents.size() > 0 && player.job.id == 6 && player.hp > 0) {
			
				// Only the first type 4 skill is considered, because the break below ends the scan
				// whether or not that skill was ready.
				for (int j = 0; j < player.skills.size(); j++) {
					
					Action a = (Action)player.skills.elementAt(j);
					if (a != null && a.skill.type == 4) {
						
						if (!a.isCoolingDown()) {
							
							for (int i = 0; i < World.opponents.size(); i++) {
							
								Opponent o = (Opponent)World.opponents.elementAt(i);
								// Takes the first other party member whose character has no hp
								// left.
								if (o.playerId != player.id && o.character != null && o.character.hp <= 0) {
									
									Player dead = o.character;
									// Moves only when the gap is over 50 px on either axis, then
									// waits before selecting the skill and the player.
									if ((Math.abs(player.x - dead.x)) > 50 || (Math.abs(player.y - dead.y) > 50)) {
									
										Player.moveTo(dead.x, dead.y);
									
									}
									Thread.sleep(500L);
									Network.getInstance().selectSkill(a.skill.id);
									Network.getInstance().selectPlayer(o.playerId);
									// Cast skill
									a.lastUseTime = System.currentTimeMillis();
									a.used = true;
									player.useSkill(World.skillInfos[a.skill.id], 0);
									
									Thread.sleep(1000L);
									// A revive takes up the whole pass, so no attack is sent on
									// the same call.
									break hang;
									
								}
							
							}
							
						}
						break;
						
					}
				
				}
					
			}
			
			// The attack needs a target that still matches stage and level, so a kept player
			// target of another kind is ignored.
			if (Scene.currentAction != null && target != null && target.active &&
				target.templateId == stage && target.level == level) {
				
				Action action;
				// When the current action is still cooling down and autoSkill is on, the loop
				// looks for a replacement; if none qualifies, the cooling action is sent anyway.
				if ((action = Scene.currentAction).isCoolingDown() && Player.autoSkill) {
					
					for (int i = 0; i < player.skills.size(); i++) {
				
						Action a;
						// Only skills whose cooldown ends within 300 ms
						if ((a = (Action)player.skills.elementAt(i)) != null &&
							System.currentTimeMillis() - a.lastUseTime >= a.cooldown - 300L) {
							
							check: {
							
								// A buff skill passes only if the outer test holds and no entry in
								// player.buffs matches it with 2 or more seconds left; otherwise
								// continue skips it. Example: a duration of 30 started at second
								// 100 leaves 3 at second 127, so the skill is skipped, but only 1
								// at second 129, so it is recast.
								if (a.skill.type == 2) {
									
									// Buff skills are only used when their buff is missing or about to end
									if ((player.activeBuff == null && Player.autoBuff || a.skill.id < 67 || a.skill.id > 72) &&
										(Player.useSpecialBuff || a.skill.id != 31) &&
										(a.skill.id != 15 || player.hp < player.maxHp * Player.healPercent / 100)) {
										
										int nowSec = (int)(System.currentTimeMillis() / 1000L);
										int k = 0;
										while (true) {
											
											if (k >= player.buffs.size()) {
												
												break check;
												
											}
											Buff buff;
											if ((buff = (Buff)player.buffs.elementAt(k)) != null &&
												(buff.effect.id == a.skill.buffId || a.skill.id == 58 && buff.effect.kind == 7) &&
												buff.duration - (nowSec - buff.startTime) >= 2) {
												
												break;
												
											}
											k++;
											
										}
										
									}
									continue;
									
								}
								// For a type 3 skill against a level 0 target above half hp, only
								// skill 4 is screened, and it is skipped unless keepHp is on and
								// hp is below healPercent. In every other case only skills 7, 16,
								// 25, 34 and 43 remain. They are dropped against a level 0 target
								// below half hp, when target.slowed is set for 7 or 16, or when
								// canStun or canBurn is false for 25, 34 or 43.
								if (a.skill.type == 3 && target.level == 0 && target.hp > target.maxHp / 2 ?
									a.skill.id == 4 && (!Player.keepHp || player.hp >= player.maxHp * Player.healPercent / 100) :
									a.skill.id != 7 && a.skill.id != 16 && a.skill.id != 25 && a.skill.id != 34 && a.skill.id != 43
									|| (target.level == 0 && target.hp < (target.maxHp / 2))
									|| ((a.skill.id == 7 || a.skill.id == 16) && target.slowed)
									|| ((a.skill.id == 25 || a.skill.id == 34) && !target.canStun)
									|| (a.skill.id == 43 && !target.canBurn)) {
									
									continue;
									
								}
								
							}
							
							// Waits half a second before the chosen skill is used.
							action = a;
							Thread.sleep(500L);
							break;
							
						}
					
					}
					
				}
				
				// Move closer when the target is out of the skill's range
				if ((action.skill.type == 1 || action.skill.type == 3) && (MathUtil.abs(player.x - target.x) > action.rangeX || MathUtil.abs(player.y - target.y) > action.rangeY)) {
			
					approach(target);
			
				}
				
				Network.getInstance().selectSkill(action.skill.id);
				
				// Skill ko dinh huong
				if (action.skill.type == 2) {
				
					Network.getInstance().sendBuff();
					
				}
				else {

					// Both lists are rebuilt on every pass; charTargets stays empty, so only
					// creatures are sent.
					mobTargets.removeAllElements();
					charTargets.removeAllElements();
					if (target != null) {
						
						mobTargets.addElement(target);
						// Add nearby creatures up to the skill's target limit
						for (int i = 0; i < World.creatures.size() && ((mobTargets.size() + charTargets.size()) < action.maxTargets); i++) {
						
							// A neighbour counts when it lies within 100 px across and 50 px up or
							// down of the target. Example: maxTargets 3 adds at most two of them
							// after the target.
							Creature c = ((Creature)World.creatures.elementAt(i));
							if (c != null && c.state != 0 && c.state != 1 && !c.equals(target) &&
								target.x - 100 <= c.x &&
								c.x <= target.x + 100 &&
								target.y - 50 <= c.y &&
								c.y <= target.y + 50) {
								
								mobTargets.addElement(c);
								
							}
							
						}
						
					}
					
					Network.getInstance().sendAttack(mobTargets, charTargets, 1);
					
				}
				
				// Chi khi skill cd moi cast
				if ((System.currentTimeMillis() - action.lastUseTime) >= action.cooldown) {

					// lastUseTime and used change only once the cooldown has elapsed, but the
					// attack above is sent on every pass.
					action.lastUseTime = System.currentTimeMillis();
					action.used = true;
					
					if (!Config.noAnimation) {
					
						player.useSkill(World.skillInfos[action.skill.id], 0);
					
					}
					
				}
				
				// Storing last attack time
				lastAttackTime = System.currentTimeMillis();
				
				// Skill 15 is the hp-gated buff handled above; the pass waits two seconds after
				// sending it.
				if (action.skill.id == 15) {
					
					Thread.sleep(2000L);
					
				}
			
			}
			
		}
		
		}
		
		done(-1);
		return;
		
		}
		
		// Reached only off targetMap; after a stage change the next call lands here.
		travelTo(targetMap, targetZone, targetX, targetY);
		
	}
	
	public final String toString() {
	
		// The label shows the current level only, not the stage.
		return "Hang 9x Lvl " + level;
		
	}
	
}
