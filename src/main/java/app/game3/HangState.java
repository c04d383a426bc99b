/*
 * Bot task that hunts monsters by template id across three maps in a fixed rotation. On
 * targetMapId, each tick picks or keeps a target, may revive a fallen character with a type-4
 * skill, attacks with the current skill or a ready substitute, and ends through endStep(-1); on
 * any other map it calls goTo. When no matching monster is found, it rotates hangIndex through
 * 198, 199 and 200, each with its own map. It marks a template finished once its map has no living
 * monster and stops the bot when all three are marked. lastAttackTime, set after each attack,
 * drives both the retarget and the rotation timeouts.
 */
package app.game3;

public final class HangState extends BotTask {
   private int hangLevel;   // Cấp độ quái cần hang
   /**
    * Always 198, 199 or 200. It is the mob templateId being hunted and, minus 198, the index into
    * hangFlags. It starts at 199, which pairs with targetMapId 157.
    */
   private int hangIndex = 199;   // Index hiện tại trong vòng lặp (198 → 199 → 200)
   /**
    * One flag per template, set when that template's map is found with no living monster; once all
    * three are set, the bot stops.
    */
   private boolean[] hangFlags = new boolean[3];

   public HangState() {
	   super.resetState();
      super.targetMapId = 157;
      super.enabled = true;
      super.targetZone = -2;
      // Level 0 is hunted until the rotation first passes through case 198, which sets it to 4.
      this.hangLevel = 0;
   }

   public final void tick() throws InterruptedException {
      if (stopRequested()) {
         setStopRequested(true);
      } else {
         // Every path through the block below ends in endStep(-1); goTo is reached only when the
         // player is on another map.
         if (super.targetMapId == Input.mapId) {
            Player me = Player.getInstance();
            hang:
            if (!isDead()) {
               Creature target;
               // The focused mob is kept unless it is gone, has status 0, cannot be attacked, or
               // nothing has been attacked for over 5 seconds.
               if ((target = me.focusedMob) == null || target.status == 0 || !target.attackable || System.currentTimeMillis() - lastAttackTime > 5000L) {
                  // Tìm quái đúng loại và cấp độ đang hang
                  target = null;
                  for (int i = 0; i < World.mobs.size(); i++) {
                     Creature mob;
                     // Status 0 and 1 count as unavailable, as does hp 0; the first match in list
                     // order is taken.
                     if ((mob = (Creature)World.mobs.elementAt(i)) != null && mob.hp > 0 && mob.status != 0 && mob.status != 1 && mob.templateId == hangIndex && mob.level == hangLevel) {
                        target = mob;
                        break;
                     }
                  }
                  // Rotation waits one second after the last attack and until hasPendingItems
                  // returns false.
                  if (target == null && System.currentTimeMillis() - lastAttackTime > 1000L && !hasPendingItems()) {
                     // Kiểm tra tất cả quái trên map đã chết chưa
                     boolean allMobsDead = true;
                     for (int i = 0; i < World.mobs.size(); i++) {
                        Creature mob;
                        if ((mob = (Creature)World.mobs.elementAt(i)) != null && mob.hp > 0 && mob.status != 0 && mob.status != 1) {
                           allMobsDead = false;
                           break;
                        }
                     }
                     // Khi hết quái thì đánh dấu loại quái hiện tại
                     if (allMobsDead) {
                        // The rotation below runs whether or not the map is cleared; only this
                        // flag depends on allMobsDead.
                        hangFlags[hangIndex - 198] = true;
                        if (hangFlags[0] && hangFlags[1] && hangFlags[2]) {
                           // Đã hết quái cả 3 loại
                           Config.stopAuto();
                           // Stops without rotating. The tick still ends through endStep(-1).
                           break hang;
                        }
                     }
                     // Vòng lặp hang: 198 → 199 → 200
                     switch (hangIndex) {
                        // Each case pairs the next template id with its map: 199 with 157, 200
                        // with 158, 198 with 159. Because targetMapId changes, the next ticks call
                        // goTo until the player arrives.
                        case 198:
                           hangIndex = 199;
                           targetMapId = 157;
                           if (hangLevel == 0) {
                              hangLevel = 4;  // Khởi tạo cấp bậc 4
                           }
                           break;
                           
                        case 199:
                           hangIndex = 200;
                           targetMapId = 158;
                           break;
                           
                        case 200:
                           hangIndex = 198;
                           targetMapId = 159;
                           break;
                     }
                     break hang;
                  }
               }
               // Revival runs before the attack, and only for class id 6, while the player is
               // alive and other characters are present.
               if (Player.autoRevive && World.chars.size() > 0 && me.classInfo.id == 6 && me.hp > 0) {
                  for (int i = 0; i < me.skills.size(); i++) {
                     Action skill;
                     // Only the first skill of template type 4 is considered: the break after this
                     // block ends the search even when the skill is cooling down or nobody needs
                     // reviving.
                     if ((skill = (Action)me.skills.elementAt(i)) != null && skill.template.type == 4) {
                        if (!skill.isCoolingDown()) {
                           for (int j = 0; j < World.chars.size(); j++) {
                              Opponent other;
                              // The first other character whose player has hp 0 or less is
                              // revived, and the tick then ends without attacking.
                              if ((other = (Opponent)World.chars.elementAt(j)).charId != me.charId && other.player != null && other.player.hp <= 0) {
                                 Player ally = other.player;

                                 // Di chuyển đến target nếu xa quá 50
                                 if (Math.abs(me.x - ally.x) > 50 || Math.abs(me.y - ally.y) > 50) {
                                    Player.moveTo(ally.x, ally.y);
                                 }

                                 // Sleep 0.5 giây
                                 Thread.sleep(500L);

                                 // Dùng skill lên nhân vật này
                                 Network.getInstance().selectSkill(skill.template.id);
                                 Network.getInstance().selectCharTarget(other.charId);
                                 skill.lastUseTime = System.currentTimeMillis();
                                 skill.used = true;
                                 me.showText(World.skillNames[skill.template.id], 0);
                                 // Nghỉ 1 giây
                                 Thread.sleep(1000L);
                                 break hang;
                              }
                           }
                        }
                        break;
                     }
                  }
               }

               // The target is checked again against the hunted template and level, because a kept
               // focused mob may not match them.
               if (BotTask.currentSkill != null && target != null && target.attackable && target.templateId == hangIndex && target.level == hangLevel) {
                  Action skill;
                  // Substitution happens only when the current skill is cooling down; if no
                  // candidate passes, the cooling skill is used anyway.
                  if ((skill = BotTask.currentSkill).isCoolingDown() && Player.autoSwitchSkill) {
                     // Chọn skill khác đã hồi chiêu
                     for (int i = 0; i < me.skills.size(); i++) {
                        Action candidate;
                        // A candidate qualifies when its cooldown ends within 300 ms.
                        if ((candidate = (Action)me.skills.elementAt(i)) != null && System.currentTimeMillis() - candidate.lastUseTime >= candidate.cooldown - 300L) {
                           check: {
                              // A buff skill (type 2) passes only if the summon, skill 31 and
                              // skill 15 rules hold and no current buff for the same effect has 2
                              // or more seconds left (for skill 58, any type 7 buff counts).
                              // Finding such a buff breaks the inner loop and reaches continue;
                              // running out of buffs breaks check and accepts the candidate.
                              if (candidate.template.type == 2) {
                                 if ((me.summon == null && Player.autoSummon || candidate.template.id < 67 || candidate.template.id > 72)
                                       && (Player.allowSkill31 || candidate.template.id != 31)
                                       && (candidate.template.id != 15 || me.hp < me.maxHp * Player.hpThresholdPercent / 100)) {
                                    int now = (int)(System.currentTimeMillis() / 1000L);
                                    for (int j = 0; ; j++) {
                                       if (j >= me.buffs.size()) {
                                          break check;
                                       }
                                       Buff buff;
                                       if ((buff = (Buff)me.buffs.elementAt(j)) != null && (buff.template.id == candidate.template.effectId || candidate.template.id == 58 && buff.template.type == 7) && buff.duration - (now - buff.startTime) >= 2) {
                                          break;
                                       }
                                    }
                                 }
                                 continue;
                              }

                              // For other types, this test skips candidates based on the target's
                              // level, health, and its stunned, marked and cursed flags. The left
                              // branch of the ternary applies only when the skill is type 3 and
                              // the target is level 0 above half health.
                              if (candidate.template.type == 3 && target.level == 0 && target.hp > target.maxHp / 2
                                    ? candidate.template.id == 4 && (!Player.skill4NeedsHp || me.hp >= me.maxHp * Player.hpThresholdPercent / 100)
                                    : candidate.template.id != 7 && candidate.template.id != 16 && candidate.template.id != 25
                                    && candidate.template.id != 34 && candidate.template.id != 43
                                    || target.level == 0 && target.hp < target.maxHp / 2
                                    || (candidate.template.id == 7 || candidate.template.id == 16) && target.stunned
                                    || (candidate.template.id == 25 || candidate.template.id == 34) && !target.marked
                                    || candidate.template.id == 43 && !target.cursed) {
                                 continue;
                              }
                           }
                           skill = candidate;
                           Thread.sleep(500L);
                           break;
                        }
                     }
                  }

                  // Types 1 and 3 need the target within rangeX and rangeY on each axis; otherwise
                  // the player walks to it first.
                  if ((skill.template.type == 1 || skill.template.type == 3) && (MathUtil.abs(me.x - target.x) > skill.rangeX || MathUtil.abs(me.y - target.y) > skill.rangeY)) {
                     moveTo(target);
                  }

                  Network.getInstance().selectSkill(skill.template.id);
                  // Buff skills are sent without targets; other skills rebuild the shared target
                  // lists.
                  if (skill.template.type == 2) {
                     Network.getInstance().useBuff();
                  } else {
                     BotTask.targetMobs.removeAllElements();
                     BotTask.targetChars.removeAllElements();
                     if (target != null) {
                        BotTask.targetMobs.addElement(target);

                        // Extra mobs within 100 horizontally and 50 vertically of the target are
                        // added until the lists hold maxTargets entries, with the target counting
                        // as one.
                        for (int i = 0; i < World.mobs.size() && BotTask.targetMobs.size() + BotTask.targetChars.size() < skill.maxTargets; i++) {
                           Creature mob;
                           if ((mob = (Creature)World.mobs.elementAt(i)) != null && mob.status != 0 && mob.status != 1 && !mob.equals(target) && target.x - 100 <= mob.x && mob.x <= target.x + 100 && target.y - 50 <= mob.y && mob.y <= target.y + 50) {
                              BotTask.targetMobs.addElement(mob);
                           }
                        }
                     }

                     Network.getInstance().attack(BotTask.targetMobs, BotTask.targetChars, 1);
                  }

                  // Usage is recorded only after the full cooldown has elapsed, so repeated sends
                  // during the cooldown do not restart it.
                  if (System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown) {
                     skill.lastUseTime = System.currentTimeMillis();
                     skill.used = true;
                     if (!Config.silentMode) {
                        me.showText(World.skillNames[skill.template.id], 0);
                     }
                  }

                  // Feeds the 5-second retarget check and the 1-second rotation check above.
                  lastAttackTime = System.currentTimeMillis();
                  // Skill 15 gets an extra 2-second pause after use.
                  if (skill.template.id == 15) {
                     Thread.sleep(2000L);
                  }
               }
            }

            endStep(-1);
            return;
         }

         goTo(super.targetMapId, super.targetZone, super.targetX, super.targetY);
      }
   }

   public final String toString() {
      return "Hang 9x Lvl " + this.hangLevel;
   }
}
