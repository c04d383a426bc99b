package app.game5;

public final class HangScreen
    extends GameScreen {

    public HangScreen() {
        super.reset();
        targetMap = 157;
        active = true;
        targetZone = -2;
        stage = 199;
        level = 0;
        stepsDone = new boolean[3];
    }

    private int stage;

    private int level;

    private boolean[] stepsDone;

    public final String toString() {
        return "Hang 9x Lvl " + level;
    }

    public final void update() throws InterruptedException {
        if (GameScreen.stopRequested()) {
            GameScreen.setStopRequested(true);
            return;

        }

        if (targetMap == Input.mapId) {
            Player localPlayer=Player.localPlayer();
            loop: {
                if (!isDead()) {
                    Creature target = localPlayer.target;
                    if (target == null || target.state == 0 || !target.active || System.currentTimeMillis() - lastHitTime > 5000L) {
                         target = null;
                         for (int i = 0; i < World.creatures.size(); i++) {
                             Creature creature = (Creature) World.creatures.elementAt(i);
                             if (creature != null && creature.hp > 0 && creature.state != 0 && creature.state != 1 && creature.templateId == stage && creature.level == level) {
                                 target = creature;
                                 break;
                                }
                            }
                        if (target == null && System.currentTimeMillis() - lastHitTime > 1000L && !hasPendingItems()) {
                            boolean allDead = true;
                            for (int i = 0; i < World.creatures.size(); i++) {
                                Creature creature = (Creature) World.creatures.elementAt(i);
                                if (creature != null && creature.hp > 0 && creature.state != 0 && creature.state != 1) {
                                    allDead = false;
                                    break;
                                    }
                                }
                            if (allDead) {
                                stepsDone[stage - 198] = true;
                                if (stepsDone[0] && stepsDone[1] && stepsDone[2]) {
                                    Config.onHangWon();
                                    break loop;
                                    }
                                }
                            // no target left here: move on to the next stage
                            switch (stage) {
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
                             }
                            break loop;
                            }
                        }
                    if (Player.autoRevive && World.opponents.size() > 0 && localPlayer.role.id == 6 && localPlayer.hp > 0) {
                        for (int i = 0; i < localPlayer.actions.size(); i++) {
                            Action action = (Action) localPlayer.actions.elementAt(i);
                            if (action != null && action.skill.kind == 4) {
                                if (!action.isCoolingDown()) {
                                    for (int j = 0; j < World.opponents.size(); j++) {
                                        Opponent opponent = (Opponent) World.opponents.elementAt(j);
  
                                        if (opponent.id != localPlayer.id && opponent.player != null && opponent.player.hp <= 0) {
                                            Player opponentPlayer = opponent.player;
                                             if (Math.abs(localPlayer.x - opponentPlayer.x) > 50 || Math.abs(localPlayer.y - opponentPlayer.y) > 50) {
                                                 Player.teleport(opponentPlayer.x, opponentPlayer.y);
                                                }
                                             Thread.sleep(500L);
                                             Network.get().useSkill(action.skill.id);
                                             Network.get().attack(opponent.id);
                                             action.lastUse = System.currentTimeMillis();
                                             action.triggered = true;
                                             localPlayer.cast(World.spells[action.skill.id], 0);
                                             Thread.sleep(1000L);
                                             break loop;
                                            }
                                        }
                                    break;
                                   }
                                break;
                               }
                          }
                       }

                    if (GameScreen.currentAction != null && target != null && target.active && target.templateId == stage && target.level == level) {
                        Action action = GameScreen.currentAction;
                        if (action.isCoolingDown() && (Player.autoSkill)) {
                            for (int i = 0; i < localPlayer.actions.size(); i++) {
                                Action candidate = (Action) localPlayer.actions.elementAt(i);
                                if (candidate != null && System.currentTimeMillis() - candidate.lastUse >= candidate.cooldown - 300L) {
                                    boolean shouldCast = true;
                                    if (candidate.skill.kind == 2) {
                                        if (!(localPlayer.pet == null && Player.allowNoPet) && candidate.skill.id >= 67 && candidate.skill.id <= 72) {
                                            shouldCast = false;
                                           }
                                        else {
                                            if (!Player.allowPet && candidate.skill.id == 31) {
                                                shouldCast = false;
                                            } else if (candidate.skill.id == 15 && localPlayer.hp >= localPlayer.maxHp * Player.thresholdPercent / 100) {
                                                 shouldCast = false;
                                                } else {
                                                    // skip buffs that are still active for at least two more seconds
                                                    int now = (int) (System.currentTimeMillis() / 1000L);
                                                    for (int k = 0; k < localPlayer.buffs.size(); k++) {
                                                        Buff buff = (Buff) localPlayer.buffs.elementAt(k);
                                                        if (buff != null && (buff.skill.group == candidate.skill.group || candidate.skill.id == 58 && buff.skill.kind == 7) && buff.duration - (now - buff.startTime) >= 2) {
                                                            shouldCast = false;
                                                            break;
                                                           }
                                                       }
                                                  }
                                            }
                                      } else if (candidate.skill.kind == 3 && target.level == 0 && target.hp > target.maxHp / 2
                                                ? candidate.skill.id == 4 && (!Player.healFirst || localPlayer.hp >= localPlayer.maxHp * Player.thresholdPercent / 100)
                                                : candidate.skill.id != 7 && candidate.skill.id != 16 && candidate.skill.id != 25 && candidate.skill.id != 34 && candidate.skill.id != 43
                                                   || target.level == 0 && target.hp < target.maxHp / 2
                                                   || (candidate.skill.id == 7 || candidate.skill.id == 16) && target.hasShield
                                                   || (candidate.skill.id == 25 || candidate.skill.id == 34) && !target.hasRoot
                                                   || candidate.skill.id == 43 && !target.hasMark) {
                                            shouldCast = false;
                                           }
                                    if (shouldCast) {
                                        action = candidate;
                                        Thread.sleep(500L);
                                        break;
                                       }
                                   }
                               }
                           }
                        if ((action.skill.kind == 1 || action.skill.kind == 3)
                                && (MathUtil.abs(localPlayer.x - target.x) > action.rangeX || MathUtil.abs(localPlayer.y - target.y) > action.rangeY)) {
                            moveToward(target);
                           }
                        Network.get().useSkill(action.skill.id);
                        if (action.skill.kind == 2) {
                            Network.get().stop();
                           } else {
                            selected.removeAllElements();
                            queued.removeAllElements();
                            if (target != null) {
                                selected.addElement(target);
                                for (int i = 0; i < World.creatures.size() && (selected.size() + queued.size() < action.maxTargets); i++) {
                                    Creature creature = (Creature) World.creatures.elementAt(i);
                                    if (creature != null && creature.state != 0 && creature.state != 1 && !creature.equals(target)
                                            && target.x - 100 <= creature.x && creature.x <= target.x + 100
                                            && target.y - 50 <= creature.y && creature.y <= target.y + 50) {
                                        selected.addElement(creature);
                                       }
                                   }
                              }
                            Network.get().sendTargets(selected, queued, 1);
                          }
                        if (System.currentTimeMillis() - action.lastUse >= action.cooldown) {
                            action.lastUse = System.currentTimeMillis();
                            action.triggered = true;
                            if (!Config.skipAnimation) {
                                localPlayer.cast(World.spells[action.skill.id], 0);
                                }
                           }
                        lastHitTime = System.currentTimeMillis();
                        if (action.skill.id == 15) {
                            Thread.sleep(2000L);
                           }
                       }
                   }
               }
            endStep(-1);
           } else {
            travelTo(targetMap, targetZone, targetX, targetY);
           }
      }
 }
