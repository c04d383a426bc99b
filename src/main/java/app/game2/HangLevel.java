package app.game2;

public final class HangLevel extends BotTask {
  private int stage;
  private int level;
  private boolean[] stageCleared;
  
  public HangLevel() {
    // The base reset runs first so the fields set below are not overwritten by it.
    super.reset();
    // targetMap holds the map to hang on. update() compares it with Input.mapId and otherwise walks
    // there through goTo.
    targetMap = 157;
    transitionable = true;
    targetZone = -2;
    // Valid stage values are 198, 199 and 200 only. stageCleared is indexed by stage - 198, so any
    // other value would fall outside the three slots.
    stage = 199;
    level = 0;
    // One flag per stage. The game exits only once all three are set.
    stageCleared = new boolean[3];
  }
  
  public void update() throws InterruptedException {
    if (isExiting()) {
      setExiting(true);
      return;
    }
    if (targetMap == Input.mapId) {
      Player player = Player.getInstance();
      step: {
        if (!isDead()) {
          Creature target = player.target;
          // The target is dropped and searched again when it is gone, dead or inactive, or when
          // nothing has been attacked for 5 s. lastTime is refreshed on every attack.
          if (target == null || target.status == 0 || !target.active ||
              System.currentTimeMillis() - lastTime > 5000) {
            target = null;
            for (int i = 0; i < World.creatures.size(); i++) {
              Creature creature = (Creature)World.creatures.elementAt(i);
              if (creature != null &&
                  creature.hp > 0 &&
                  creature.status != 0 &&
                  creature.status != 1) {
                if (creature.templateId == stage &&
                    creature.level == level) {
                  target = creature;
                  break;
                }
              }
            }
            // This waits at least 1 s after the last attack before giving up on the map.
            if (target == null && System.currentTimeMillis() - lastTime > 1000 && !hasPendingItems()) {
              // This is true only when no creature at all is alive, not just none of this stage's
              // type.
              boolean allDead = true;
              for (int i = 0; i < World.creatures.size(); i++) {
                Creature creature = (Creature)World.creatures.elementAt(i);
                if (creature != null &&
                    creature.hp > 0 &&
                    creature.status != 0 &&
                    creature.status != 1) {
                  allDead = false;
                  break;
                }
              }
              if (allDead) {
                // Clearing is recorded only in that case. The stage rotates below either way.
                stageCleared[stage - 198] = true;
                // every stage has been cleared
                if (stageCleared[0] && stageCleared[1] && stageCleared[2]) {
                  Config.stopAuto();
                  break step;
                }
              }
              // The rotation is 198 → 199 → 200 → 198, on maps 157, 158 and 159 respectively.
              // level turns from 0 to 4 on the first wrap back to 199 and stays 4 after that.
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
              break step;
            }
          }
          // revive a dead party member
          if (Player.autoRevive &&
              World.members.size() > 0 &&
              player.charClass.id == 6 &&
              player.hp > 0) {
            Player deadMate = null;
            Action action = null;
            for (int i = 0; i < player.skills.size(); i++) {
              action = (Action)player.skills.elementAt(i);
              if (action != null && action.template.type == 4) {
                if (!action.isCoolingDown()) {
                  for (int j = 0; j < World.members.size(); j++) {
                    Opponent opp = (Opponent)World.members.elementAt(j);
                    if (opp.id != player.id) {
                      if (opp.character != null &&
                          opp.character.hp <= 0) {
                        deadMate = opp.character;
                        if (Math.abs(player.x - deadMate.x) > 50 ||
                            Math.abs(player.y - deadMate.y) > 50) {
                          // The character walks over only when more than 50 px away on either
                          // axis.
                          Player.moveTo(deadMate.x, deadMate.y);
                        }
                        Thread.sleep(500);
                        Network.getInstance().selectSkill(action.template.id);
                        Network.getInstance().sendRevive(opp.id);
                        action.lastUsed = System.currentTimeMillis();
                        action.used = true;
                        player.showSkill(World.skillEffects[action.template.id], 0);
                        Thread.sleep(1000);
                        // A revive uses up this update, so no attack follows it.
                        break step;
                      }
                    }
                  }
                }
                // Only the first type-4 skill is tried. If it is cooling down, nobody is revived
                // this round.
                break;
              }
            }
          }
          if (pendingAction != null &&
              target != null) {
            if (target.active &&
                target.templateId == stage &&
                target.level == level) {
              Action chosen = pendingAction;
              if (chosen.isCoolingDown() && Player.useSkills) {
                Action action = null;
                for (int i = 0; i < player.skills.size(); i++) {
                  action = (Action)player.skills.elementAt(i);
                  if (action != null &&
                      System.currentTimeMillis() - action.lastUsed >= action.cooldown - 300) {
                    boolean assigned = true;
                    if (action.template.type == 2) {
                      // Skills 67–72 are allowed only without a pet and with autoSummon on. Skill
                      // 31 needs useSkill31. Skill 15 needs hp below the threshold percentage:
                      // with maxHp 1000 and a threshold of 30, hp must be under 300.
                      if ((player.pet == null &&
                           Player.autoSummon ||
                           action.template.id < 67 ||
                           action.template.id > 72) &&
                          (Player.useSkill31 ||
                           action.template.id != 31) &&
                          (action.template.id != 15 ||
                           player.hp < player.maxHp * Player.hpThreshold / 100)) {
                        int time = (int)(System.currentTimeMillis() / 1000);
                        for (int j = 0; j < player.buffs.size(); j++) {
                          Buff b = (Buff)player.buffs.elementAt(j);
                          // A buff is skipped while a matching buff still has at least 2 s left.
                          // For skill 58, any buff of template type 7 counts as matching.
                          if (b != null &&
                              (b.template.id == action.template.buffId ||
                               action.template.id == 58 && b.template.type == 7) &&
                              b.duration - (time - b.startTime) >= 2) {
                            assigned = false;
                            break;
                          }
                        }
                      }
                      else {
                        assigned = false;
                      }
                    }
                    else if (action.template.type == 3 &&
                             target.level == 0 &&
                             target.hp > target.maxHp / 2) {
                      if (action.template.id == 4 &&
                          (!Player.guardLowHp ||
                           player.hp >= player.maxHp * Player.hpThreshold / 100)) {
                        assigned = false;
                      }
                    }
                    else if (action.template.id != 7 &&
                             action.template.id != 16 &&
                             action.template.id != 25 &&
                             action.template.id != 34 &&
                             action.template.id != 43 ||
                             target.level == 0 &&
                             target.hp < target.maxHp / 2 ||
                             (action.template.id == 7 ||
                              action.template.id == 16) &&
                             target.disabled ||
                             (action.template.id == 25 ||
                              action.template.id == 34) &&
                             !target.stunnable ||
                             action.template.id == 43 &&
                             !target.freezable) {
                      assigned = false;
                    }
                    if (assigned) {
                      chosen = action;
                      Thread.sleep(500);
                      break;
                    }
                  }
                }
              }
              // Only types 1 and 3 have a range box to stand in. Buffs (type 2) skip this.
              if ((chosen.template.type == 1 ||
                   chosen.template.type == 3) &&
                  (MathUtil.abs(player.x - target.x) > chosen.rangeX ||
                   MathUtil.abs(player.y - target.y) > chosen.rangeY)) {
                approach(target);
              }
              Network.getInstance().selectSkill(chosen.template.id);
              if (chosen.template.type == 2) {
                Network.getInstance().useBuff();
              }
              else {
                selected.removeAllElements();
                reserve.removeAllElements();
                if (target != null) {
                  selected.addElement(target);
                  Creature c = null;
                  // The count includes the main target, so at most maxTargets creatures are sent.
                  // reserve stays empty.
                  for (int i = 0; i < World.creatures.size() && selected.size() + reserve.size() < chosen.maxTargets; i++) {
                    c = (Creature)World.creatures.elementAt(i);
                    // Extra targets must lie within 100 px horizontally and 50 px vertically of
                    // the main target.
                    if (c != null && c.status != 0 &&
                        c.status != 1 &&
                        !c.equals(target) &&
                        target.x - 100 <= c.x &&
                        c.x <= target.x + 100 &&
                        target.y - 50 <= c.y &&
                        c.y <= target.y + 50) {
                      selected.addElement(c);
                    }
                  }
                }
                Network.getInstance().attack(selected, reserve, 1);
              }
              // A skill fired early (see the 300 ms margin above) does not restart its cooldown.
              // lastUsed moves only after the full cooldown.
              if (System.currentTimeMillis() - chosen.lastUsed >= chosen.cooldown) {
                chosen.lastUsed = System.currentTimeMillis();
                chosen.used = true;
                if (!Config.lowGraphics) {
                  player.showSkill(World.skillEffects[chosen.template.id], 0);
                }
              }
              lastTime = System.currentTimeMillis();
              if (chosen.template.id == 15) {
                Thread.sleep(2000);
              }
            }
          }
        }
      }
      // Every update on the hang map ends by handing over with endStep(-1).
      endStep(-1);
      return;
    }
    goTo(targetMap, targetZone, targetX, targetY);
  }
  
  public String toString() {
    return "Hang 9x Lvl " + level;
  }
}
