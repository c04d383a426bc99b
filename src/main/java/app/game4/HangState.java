package app.game4;

public final class HangState
  extends BotTask
{
  /**
   * phase holds the creature template id being hunted, kept in 198..200 so that phase - 198
   * indexes stepFlags.
   */
  private int phase;
  private int level;
  private boolean[] stepFlags;

  /**
   * Starts by hunting template 199 at level 0 on map 157.
   */
  public HangState() {
    super.resetState();
    this.mapId = 157;
    this.active = true;
    this.zoneId = -2;
    this.phase = 199;
    this.level = 0;
    this.stepFlags = new boolean[3];
  }

  /**
   * One tick. It rests if needed and travels to mapId when elsewhere. Otherwise it picks a target,
   * may revive a party member, then attacks.
   */
  public final void update() throws InterruptedException {
    if (stopRequested()) {
      setStopRequested(true);
      return;
    }

    if (this.mapId == Input.mapId) {
      Player player = Player.getInstance();

      done: {
        if (!isDead()) {
          Creature creature;
          // look for a new target when the current one is gone or has not been hit for a while
          if ((creature = player.target) == null || creature.status == 0 || !creature.attackable ||
              System.currentTimeMillis() - lastAttackTime > 5000L) {
            // Takes the first live creature matching phase and level. Statuses 0 and 1 count as
            // unusable.
            Creature found = null;
            for (int i = 0; i < World.creatures.size(); i++) {
              Creature c = (Creature)World.creatures.elementAt(i);
              if (c != null && c.hp > 0 && c.status != 0 && c.status != 1
                  && c.templateId == phase && c.level == level) {
                found = c;
                break;
              }
            }
            creature = found;
            // Rotation waits until nothing matches, at least 1 s has passed since the last attack,
            // and no items are pending.
            if (found == null && System.currentTimeMillis() - lastAttackTime > 1000L && !hasPendingItems()) {
              boolean cleared = true;
              for (int i = 0; i < World.creatures.size(); i++) {
                Creature c = (Creature)World.creatures.elementAt(i);
                if (c != null && c.hp > 0 && c.status != 0 && c.status != 1) {
                  cleared = false;
                  break;
                }
              }
              if (cleared) {
                // Marks this template as finished only when no usable creature of any kind
                // remains.
                stepFlags[phase - 198] = true;

                // All three templates cleared ends this task.
                if (stepFlags[0] && stepFlags[1] && stepFlags[2]) {
                  Config.stopAuto();
                  break done;
                }
              }
              // move on to the next monster type
              switch (phase) {
                case 198:
                  phase = 199;
                  mapId = 157;
                  // Level moves from 0 to 4 only once, on the first pass through 198, and is never
                  // reset here.
                  if (level == 0) {
                    level = 4;
                  }
                  break;
                case 199:
                  phase = 200;
                  mapId = 158;
                  break;
                case 200:
                  phase = 198;
                  mapId = 159;
                  break;
                default:
                  break;
              }
              break done;
            }
          }

          // revive a fallen party member
          if (Player.autoRevive && World.characters.size() > 0 && player.classInfo.id == 6 && player.hp > 0) {
            for (int j = 0; j < player.skills.size(); j++) {
              Action skill = (Action)player.skills.elementAt(j);
              if (skill != null && skill.template.type == 4) {
                if (!skill.isCoolingDown()) {
                  for (int k = 0; k < World.characters.size(); k++) {
                    Opponent opponent = (Opponent)World.characters.elementAt(k);
                    if (opponent.id != player.id && opponent.character != null && opponent.character.hp <= 0) {
                      Player dead = opponent.character;
                      // Moves only when more than 50 px away on either axis.
                      if (Math.abs(player.x - dead.x) > 50 || Math.abs(player.y - dead.y) > 50) {
                        Player.moveTo(dead.x, dead.y);
                      }
                      Thread.sleep(500L);
                      Network.getInstance().selectSkill(skill.template.id);
                      Network.getInstance().revive(opponent.id);
                      skill.lastUseTime = System.currentTimeMillis();
                      skill.used = true;
                      player.cast(World.skillNames[skill.template.id], 0);
                      Thread.sleep(1000L);
                      break done;
                    }
                  }
                }
                break;
              }
            }
          }

          // Attacks only a target that still matches the hunted template and level.
          if (currentSkill != null && creature != null && creature.attackable && creature.templateId == phase && creature.level == level) {
            Action action;
            // When the current skill is cooling down, the first skill ready within 300 ms of its
            // cooldown is used instead.
            if ((action = currentSkill).isCoolingDown() && Player.autoSkill) {
              for (int i = 0; i < player.skills.size(); i++) {
                Action skill = (Action)player.skills.elementAt(i);
                if (skill != null &&
                    System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown - 300L) {
                  usable: {
                    if (skill.template.type == 2) {
                      // Summons 67..72 need no pet and autoSummon. Skill 31 needs
                      // allowSpecialBuff. Skill 15 needs hp under hpThreshold percent, e.g. maxHp
                      // 1000 and threshold 30 means hp < 300.
                      if ((player.pet == null && Player.autoSummon || skill.template.id < 67 || skill.template.id > 72)
                          && (Player.allowSpecialBuff || skill.template.id != 31)
                          && (skill.template.id != 15 || player.hp < player.maxHp * Player.hpThreshold / 100)) {
                        int l = (int)(System.currentTimeMillis() / 1000L);
                        int j = 0;
                        // usable unless the same buff still lasts at least two more seconds
                        while (true) {
                          if (j >= player.effects.size()) {
                            break usable;
                          }
                          Buff buff = (Buff)player.effects.elementAt(j);
                          if (buff != null && (buff.template.id
                              == skill.template.effectId || skill.template.id == 58 && buff.template.type == 7)
                              && buff.duration - (l - buff.startTime) >= 2) {
                            break;
                          }
                          j++;
                        }
                      }
                      continue;
                    }
                    // A true condition skips the skill. Skills 7 and 16 are skipped on stunned
                    // targets, 25 and 34 unless the target is vulnerable, and 43 unless it is
                    // exposed.
                    if (skill.template.type == 3 && creature.level == 0 && creature.hp > creature.maxHp / 2
                        ? skill.template.id == 4 && (!Player.healOnlyWhenLow || player.hp >= player.maxHp * Player.hpThreshold / 100)
                        : skill.template.id != 7 && skill.template.id != 16 && skill.template.id != 25
                        && skill.template.id != 34 && skill.template.id != 43
                        || creature.level == 0 && creature.hp < creature.maxHp / 2
                        || (skill.template.id == 7 || skill.template.id == 16) && creature.stunned
                        || (skill.template.id == 25 || skill.template.id == 34) && !creature.vulnerable
                        || skill.template.id == 43 && !creature.exposed) {
                      continue;
                    }
                  }
                  action = skill;
                  Thread.sleep(500L);
                  break;
                }
              }
            }

            // Types 1 and 3 must be within rangeX/rangeY, so the player approaches first.
            if ((action.template.type == 1 || action.template.type == 3)
                && (MathUtil.abs(player.x - creature.x) > action.rangeX || MathUtil.abs(player.y - creature.y) > action.rangeY)) {
              approach(creature);
            }
            Network.getInstance().selectSkill(action.template.id);

            if (action.template.type == 2) {
              Network.getInstance().useBuffSkill();
            } else {
              targetCreatures.removeAllElements();
              targetPlayers.removeAllElements();

              if (creature != null) {
                targetCreatures.addElement(creature);
                // add nearby creatures until the skill's target limit is reached
                for (int i = 0; i < World.creatures.size() && targetCreatures.size() + targetPlayers.size() < action.maxTargets; i++) {
                  Creature nearby = (Creature)World.creatures.elementAt(i);
                  if (nearby != null && nearby.status != 0 && nearby.status != 1 && !nearby.equals(creature)
                      && creature.x - 100 <= nearby.x && nearby.x <= creature.x + 100
                      && creature.y - 50 <= nearby.y && nearby.y <= creature.y + 50) {
                    targetCreatures.addElement(nearby);
                  }
                }
              }
              Network.getInstance().attack(targetCreatures, targetPlayers, 1);
            }

            // The cooldown restarts only when it has fully elapsed, so early sends do not push it
            // back.
            if (System.currentTimeMillis() - action.lastUseTime >= action.cooldown) {
              action.lastUseTime = System.currentTimeMillis();
              action.used = true;

              if (!Config.silent) {
                player.cast(World.skillNames[action.template.id], 0);
              }
            }

            // Feeds both the 5 s retarget check and the 1 s rotation check.
            lastAttackTime = System.currentTimeMillis();

            if (action.template.id == 15) {
              Thread.sleep(2000L);
            }
          }
        }
      }
      // Runs on every in-map path, including after switching to the next task.
      afterUpdate(-1);
      return;
    }
    goTo(this.mapId, this.zoneId, this.posX, this.posY);
  }

  public final String toString() {
    return "Hang 9x Lvl " + this.level;
  }
}
