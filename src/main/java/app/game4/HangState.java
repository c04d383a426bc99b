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
    if (needsRest()) {
      rest(true);
      return;
    }

    if (this.mapId == Input.mapId) {
      HangState hangState = this;
      Player player = Player.getInstance();

      done: {
        if (!isWaiting()) {
          Creature creature;
          // look for a new target when the current one is gone or has not been hit for a while
          if ((creature = player.target) == null || creature.status == 0 || !creature.attackable ||
              System.currentTimeMillis() - hangState.lastAttackTime > 5000L) {
            // Takes the first live creature matching phase and level. Statuses 0 and 1 count as
            // unusable.
            HangState hangState1 = hangState;
            Creature creature1 = null;
            for (int i = 0; i < World.creatures.size(); i++) {
              Creature creature2 = (Creature)World.creatures.elementAt(i);
              if (creature2 != null && creature2.hp > 0 && creature2.status != 0 && creature2.status != 1
                  && creature2.templateId == hangState1.phase && creature2.level == hangState1.level) {
                creature1 = creature2;
                break;
              }
            }
            creature = creature1;
            // Rotation waits until nothing matches, at least 1 s has passed since the last attack,
            // and no items are pending.
            if (creature1 == null && System.currentTimeMillis() - hangState.lastAttackTime > 1000L && !hangState.hasPendingItems()) {
              boolean cleared = true;
              for (int i = 0; i < World.creatures.size(); i++) {
                Creature creature2 = (Creature)World.creatures.elementAt(i);
                if (creature2 != null && creature2.hp > 0 && creature2.status != 0 && creature2.status != 1) {
                  cleared = false;
                  break;
                }
              }
              if (cleared) {
                // Marks this template as finished only when no usable creature of any kind
                // remains.
                hangState.stepFlags[hangState.phase - 198] = true;

                // All three templates cleared ends this task.
                if (hangState.stepFlags[0] && hangState.stepFlags[1] && hangState.stepFlags[2]) {
                  Config.nextTask();
                  break done;
                }
              }
              // move on to the next monster type
              switch (hangState.phase) {
                case 198:
                  hangState.phase = 199;
                  hangState.mapId = 157;
                  // Level moves from 0 to 4 only once, on the first pass through 198, and is never
                  // reset here.
                  if (hangState.level == 0) {
                    hangState.level = 4;
                  }
                  break;
                case 199:
                  hangState.phase = 200;
                  hangState.mapId = 158;
                  break;
                case 200:
                  hangState.phase = 198;
                  hangState.mapId = 159;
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
              Action action2 = (Action)player.skills.elementAt(j);
              if (action2 != null && action2.template.type == 4) {
                if (!action2.isCoolingDown()) {
                  for (int k = 0; k < World.characters.size(); k++) {
                    Opponent opponent = (Opponent)World.characters.elementAt(k);
                    if (opponent.id != player.id && opponent.character != null && opponent.character.hp <= 0) {
                      Player player1 = opponent.character;
                      // Moves only when more than 50 px away on either axis.
                      if (Math.abs(player.x - player1.x) > 50 || Math.abs(player.y - player1.y) > 50) {
                        Player.moveTo(player1.x, player1.y);
                      }
                      Thread.sleep(500L);
                      Network.getInstance().selectSkill(action2.template.id);
                      Network.getInstance().revive(opponent.id);
                      action2.lastUseTime = System.currentTimeMillis();
                      action2.used = true;
                      player.chat(World.skillNames[action2.template.id], 0);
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
          if (currentSkill != null && creature != null && creature.attackable && creature.templateId == hangState.phase && creature.level == hangState.level) {
            Action action;
            // When the current skill is cooling down, the first skill ready within 300 ms of its
            // cooldown is used instead.
            if ((action = currentSkill).isCoolingDown() && Player.autoSkill) {
              for (int i = 0; i < player.skills.size(); i++) {
                Action action2 = (Action)player.skills.elementAt(i);
                if (action2 != null &&
                    System.currentTimeMillis() - action2.lastUseTime >= action2.cooldown - 300L) {
                  usable: {
                    if (action2.template.type == 2) {
                      // Summons 67..72 need no pet and autoSummon. Skill 31 needs
                      // allowSpecialBuff. Skill 15 needs hp under hpThreshold percent, e.g. maxHp
                      // 1000 and threshold 30 means hp < 300.
                      if ((player.pet == null && Player.autoSummon || action2.template.id < 67 || action2.template.id > 72)
                          && (Player.allowSpecialBuff || action2.template.id != 31)
                          && (action2.template.id != 15 || player.hp < player.maxHp * Player.hpThreshold / 100)) {
                        int l = (int)(System.currentTimeMillis() / 1000L);
                        int j = 0;
                        // usable unless the same buff still lasts at least two more seconds
                        while (true) {
                          if (j >= player.effects.size()) {
                            break usable;
                          }
                          Buff buff = (Buff)player.effects.elementAt(j);
                          if (buff != null && (buff.template.id
                              == action2.template.effectId || action2.template.id == 58 && buff.template.type == 7)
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
                    if (action2.template.type == 3 && creature.level == 0 && creature.hp > creature.maxHp / 2
                        ? action2.template.id == 4 && (!Player.healOnlyWhenLow || player.hp >= player.maxHp * Player.hpThreshold / 100)
                        : action2.template.id != 7 && action2.template.id != 16 && action2.template.id != 25
                        && action2.template.id != 34 && action2.template.id != 43
                        || creature.level == 0 && creature.hp < creature.maxHp / 2
                        || (action2.template.id == 7 || action2.template.id == 16) && creature.stunned
                        || (action2.template.id == 25 || action2.template.id == 34) && !creature.vulnerable
                        || action2.template.id == 43 && !creature.exposed) {
                      continue;
                    }
                  }
                  action = action2;
                  Thread.sleep(500L);
                  break;
                }
              }
            }

            // Types 1 and 3 must be within rangeX/rangeY, so the player approaches first.
            if ((action.template.type == 1 || action.template.type == 3)
                && (MathUtil.abs(player.x - creature.x) > action.rangeX || MathUtil.abs(player.y - creature.y) > action.rangeY)) {
              hangState.approach(creature);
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
                  Creature creature1 = (Creature)World.creatures.elementAt(i);
                  if (creature1 != null && creature1.status != 0 && creature1.status != 1 && !creature1.equals(creature)
                      && creature.x - 100 <= creature1.x && creature1.x <= creature.x + 100
                      && creature.y - 50 <= creature1.y && creature1.y <= creature.y + 50) {
                    targetCreatures.addElement(creature1);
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
                player.chat(World.skillNames[action.template.id], 0);
              }
            }

            // Feeds both the 5 s retarget check and the 1 s rotation check.
            hangState.lastAttackTime = System.currentTimeMillis();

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
