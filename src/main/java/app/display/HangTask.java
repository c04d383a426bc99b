/*
 * Automated hunting loop that cycles through three monster templates (199, 200, 198), each on its
 * own map, and attacks only monsters whose template matches the current step and whose level
 * matches the current level. Each update either travels to the step's map or runs one hunting pass
 * inside the labelled block, then always ends with finish(-1). A pass may pick a target, rotate to
 * the next step when none is found, revive a fallen ally, or cast one skill, and it may pick a
 * cheaper ready skill while the current one cools down. The reached array records which steps were
 * found empty; once all three are set, automation stops.
 */
package app.display;

public final class HangTask extends Behavior {
	private int step;
	private int level;
	private boolean[] reached;

	public HangTask() {
		super.reset();
		// Starts on step 199 at map 157 with level 0; zone -2 is passed through to transition
		// unchanged.
		this.targetMap = 157;
		this.repeat = true;
		this.targetZone = -2;
		this.step = 199;
		this.level = 0;
		// One flag per step, indexed by step minus 198.
		this.reached = new boolean[3];
	}

	public final void update() throws InterruptedException {
		if (this.stopRequested()) {
			this.setStopped(true);
			return;
		}
		if (this.targetMap == GameState.mapId) {
			Player self = Player.self();
			hunt: {
				if (!this.isDead()) {
					Monster target;
					// Rescan when there is no target, the target's status is 0, it cannot be
					// attacked, or more than 5 s have passed since lastScan.
					if ((target = self.target) == null || target.status == 0 || !target.attackable
							|| System.currentTimeMillis() - this.lastScan > 5000L) {
						ItemList monsters = World.monsters;
						target = null;
						// Takes the first live monster, skipping status 0 and 1, whose template
						// equals the step and whose level equals the current level.
						for (int i = 0; i < monsters.size(); i++) {
							Monster m;
							if ((m = (Monster) monsters.elementAt(i)) != null && m.hp > 0 && m.status != 0
									&& m.status != 1 && m.templateId == this.step && m.level == this.level) {
								target = m;
								break;
							}
						}

						monsters = World.monsters;
						// With no match, the step advances only after more than 1 s since lastScan
						// and with no pending items; otherwise the pass continues with a null
						// target and casts nothing.
						if (target == null && System.currentTimeMillis() - this.lastScan > 1000L && !this.hasPendingItems()) {
							boolean noneLeft = true;
							for (int i = 0; i < monsters.size(); i++) {
								Monster m;
								if ((m = (Monster) monsters.elementAt(i)) != null && m.hp > 0 && m.status != 0
										&& m.status != 1) {
									noneLeft = false;
									break;
								}
							}

							if (noneLeft) {
								// Maps steps 198, 199 and 200 to indices 0, 1 and 2; a step counts
								// as reached only when no live monster of any template remains.
								this.reached[this.step - 198] = true;
								// every step has been cleared
								if (this.reached[0] && this.reached[1] && this.reached[2]) {
									Settings.stopAuto();
									break hunt;
								}
							}

							// move on to the next step
							switch (this.step) {
								case 198:
									this.step = 199;
									this.targetMap = 157;
									if (this.level == 0) {
										this.level = 4;
									}
									break;
								case 199:
									this.step = 200;
									this.targetMap = 158;
									break;
								case 200:
									this.step = 198;
									this.targetMap = 159;
									break;
								default:
									break;
							}

							break hunt;
						}
					}

					// Revive branch: used only by class 6 with auto-revive on and while alive, and
					// only through the first skill of kind 4; the break below stops at that skill
					// even when it is still cooling down.
					if (Player.autoRevive && World.opponents.size() > 0 && self.charClass.id == 6 && self.hp > 0) {
						for (int i = 0; i < self.skills.size(); i++) {
							Skill s;
							if ((s = (Skill) self.skills.elementAt(i)) != null && s.def.kind == 4) {
								if (!s.isCoolingDown()) {
									for (int j = 0; j < World.opponents.size(); j++) {
										Opponent opponent;
										// Picks the first opponent other than the player whose
										// attached player has no hp left.
										if ((opponent = (Opponent) World.opponents.elementAt(j)).id != self.id
												&& opponent.player != null && opponent.player.hp <= 0) {
											Player op = opponent.player;

											// Teleports only when the fallen player is more than
											// 50 px away on either axis, then sends the skill and
											// the attack with pauses around them.
											if (Math.abs(self.x - op.x) > 50 || Math.abs(self.y - op.y) > 50) {
												Player.teleport(op.x, op.y);
											}

											Thread.sleep(500L);
											Network.instance().useSkill(s.def.id);
											Network.instance().attack(opponent.id);
											s.lastUse = System.currentTimeMillis();
											s.used = true;
											self.cast(World.skillColors[s.def.id], 0);
											Thread.sleep(1000L);
											break hunt;
										}
									}
								}
								break;
							}
						}
					}

					// An attack needs a current skill and a target that is still attackable and
					// still matches the step's template and level.
					if (this.currentSkill != null && target != null && target.attackable && target.templateId == this.step
							&& target.level == this.level) {
						Skill ski = this.currentSkill;
						if (ski.isCoolingDown() && Player.autoUse) {
							for (int i = 0; i < self.skills.size(); i++) {
								Skill s;
								if ((s = (Skill) self.skills.elementAt(i)) != null &&
										System.currentTimeMillis() - s.lastUse >= s.cooldown - 300L) {
									usable: {
										// A kind 2 skill is chosen only when no buff with the same
										// buff id is still active (or, for skill 58, no buff of
										// kind 7), where active means at least 2 s left. Reaching
										// the end of the buff list breaks out of the usable block
										// and selects the skill; finding such a buff, or failing
										// the filter above, continues to the next skill.
										if (s.def.kind == 2) {
											if ((self.focus == null && Player.autoTarget || s.def.id < 67
													|| s.def.id > 72)
													&& (Player.allowSpecial || s.def.id != 31)
													&& (s.def.id != 15
															|| self.hp < self.maxHp * Player.hpThreshold / 100)) {
												int now = (int) (System.currentTimeMillis() / 1000L);
												int j = 0;

												// usable only while none of its buffs is still running
												while (true) {
													if (j >= self.buffs.size()) {
														break usable;
													}

													Buff b;
													if ((b = (Buff) self.buffs.elementAt(j)) != null
															&& (b.def.buffId == s.def.buffId
																	|| s.def.id == 58 && b.def.kind == 7)
															&& b.duration - (now - b.startedAt) >= 2) {
														break;
													}

													j++;
												}
											}
											continue;
										}

										boolean skip;
										// Against a level 0 target above half hp, a kind 3 skill
										// is skipped only for skill 4 when auto-skill is off or
										// the player's hp is at or over the threshold.
										if (s.def.kind == 3 && target.level == 0 && target.hp > target.maxHp / 2) {
											skip = s.def.id == 4 && (!Player.autoSkill
													|| self.hp >= self.maxHp * Player.hpThreshold / 100);
										} else {
											// Every other case keeps only skills 7, 16, 25, 34 and
											// 43, and drops them against a level 0 target under
											// half hp or when the target's effect flags rule them
											// out.
											skip = s.def.id != 7 && s.def.id != 16 && s.def.id != 25
													&& s.def.id != 34 && s.def.id != 43
													|| target.level == 0 && target.hp < target.maxHp / 2
													|| (s.def.id == 7 || s.def.id == 16) && target.effectActive
													|| (s.def.id == 25 || s.def.id == 34) && !target.acceptsEffect
													|| s.def.id == 43 && !target.acceptsSpecialEffect;
										}

										if (skip) {
											continue;
										}
									}

									ski = s;
									Thread.sleep(500L);
									break;
								}
							}
						}

						// Skills of kind 1 and 3 first walk into range when the target is outside
						// rangeX or rangeY.
						if ((ski.def.kind == 1 || ski.def.kind == 3)
								&& (MathUtil.abs(self.x - target.x) > ski.rangeX
										|| MathUtil.abs(self.y - target.y) > ski.rangeY)) {
							this.moveTo(target);
						}

						Network.instance().useSkill(ski.def.id);
						// Kind 2 skills are confirmed directly; the others send a group built here
						// that starts with the target.
						if (ski.def.kind == 2) {
							Network.instance().confirm();
						} else {
							selected.removeAllElements();
							queued.removeAllElements();
							if (target != null) {
								selected.addElement(target);

								// Adds live monsters within 100 px horizontally and 50 px
								// vertically of the target until selected plus queued reaches the
								// skill's maxTargets.
								for (int i = 0; i < World.monsters.size()
										&& selected.size() + queued.size() < ski.maxTargets; i++) {
									Monster near;
									if ((near = (Monster) World.monsters.elementAt(i)) != null && near.status != 0
											&& near.status != 1
											&& !near.equals(target) && target.x - 100 <= near.x && near.x <= target.x + 100
											&& target.y - 50 <= near.y &&
											near.y <= target.y + 50) {
										selected.addElement(near);
									}
								}
							}

							Network.instance().sendGroup(selected, queued, 1);
						}

						// Cooldown bookkeeping and the cast animation are updated only when the
						// full cooldown has passed; a skill sent while still cooling down leaves
						// lastUse as it was.
						if (System.currentTimeMillis() - ski.lastUse >= ski.cooldown) {
							ski.lastUse = System.currentTimeMillis();
							ski.used = true;
							if (!Settings.skipAnimation) {
								self.cast(World.skillColors[ski.def.id], 0);
							}
						}

						this.lastScan = System.currentTimeMillis();
						if (ski.def.id == 15) {
							Thread.sleep(2000L);
						}
					}
				}
			}

			// Runs after every in-map pass, including the early exits taken through the hunt
			// label.
			finish(-1);
		} else {
			// When not on the step's map, travels there using the stored zone and coordinates.
			this.transition(this.targetMap, this.targetZone, this.targetX, this.targetY);
		}
	}

	public final String toString() {
		return "Hang 9x Lvl " + this.level;
	}
}
