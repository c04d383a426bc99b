package app.main;

/**
 * Cycles through creature templates 198, 199 and 200, each on its own map. The whole task
 * completes only once all three stages have been seen cleared.
 */
public final class HangLevel extends BotTask {

    private int stage;
    private int level;
    private boolean[] hitFlags;

    public HangLevel() {
        initTask();
        targetMap = 157;
        repeat = true;
        targetZone = -2;
        // stage must stay within 198..200, because hitFlags is indexed by stage - 198.
        stage = 199;
        level = 0;
        hitFlags = new boolean[3];
    }

    public final void update() throws InterruptedException {
        if (stopRequested()) {
            setStopRequested(true);
            return;
        }
        if (targetMap == Input.mapId) {
            Player me = Player.current();
            search: {
                if (!isDead()) {
                    // Tìm mục tiêu phù hợp với cấp độ
                    Creature target = me.target;
                    // Searches again when the target is gone, hidden or in state 0, or when no
                    // attack step has happened for 5 s, so a stuck target is dropped.
                    if (target == null || target.state == 0 || !target.visible || System.currentTimeMillis() - lastStepTime > 5000L) {
                        ObjectList creatures = World.creatures;
                        target = null;
                        int i = 0;
                        while (i < creatures.size()) {
                            Creature c = (Creature) creatures.elementAt(i);
                            // States 0 and 1 count as not attackable throughout this task. The
                            // first match in list order is chosen.
                            if (c != null && c.hp > 0 && c.state != 0 && c.state != 1 && c.templateId == stage && c.level == level) {
                                target = c;
                                break;
                            }
                            i++;
                        }

                        // Check if level is cleared
                        if (target == null && System.currentTimeMillis() - lastStepTime > 1000L && !hasPendingItems()) {
                            boolean noEnemies = true;
                            for (i = 0; i < creatures.size(); i++) {
                                Creature c = (Creature) creatures.elementAt(i);
                                if (c != null && c.hp > 0 && c.state != 0 && c.state != 1) {
                                    noEnemies = false;
                                    break;
                                }
                            }

                            if (noEnemies) {
                                // A stage is marked cleared only when no live creature of any
                                // template is left.
                                hitFlags[stage - 198] = true;
                                // If all levels are complete
                                if (hitFlags[0] && hitFlags[1] && hitFlags[2]) {
                                    Config.complete();
                                    break search;
                                }
                            }

                            // Cycle to the next stage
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
                            break search;
                        }
                    }

                    // Auto fight logic
                    if (Player.autoRevive && World.opponents.size() > 0 && me.weapon.id == 6 && me.hp > 0) {
                        for (int i = 0; i < me.actions.size(); i++) {
                            Action skill = (Action) me.actions.elementAt(i);
                            if (skill != null && skill.info.kind == 4) {
                                if (!skill.isCoolingDown()) {
                                    for (int j = 0; j < World.opponents.size(); j++) {
                                        Opponent opp = (Opponent) World.opponents.elementAt(j);
                                        if (opp.id != me.id && opp.player != null && opp.player.hp <= 0) {
                                            Player targetPlayer = opp.player;
                                            // Teleports only when more than 50 px away on either
                                            // axis.
                                            if (Math.abs(me.x - targetPlayer.x) > 50 || Math.abs(me.y - targetPlayer.y) > 50) {
                                                Player.teleport(targetPlayer.x, targetPlayer.y);
                                            }
                                            Thread.sleep(500L);
                                            Network.instance().useSkill(skill.info.id);
                                            Network.instance().attack(opp.id);
                                            skill.lastUsed = System.currentTimeMillis();
                                            skill.used = true;
                                            me.cast(World.skillIcons[skill.info.id], 0);
                                            Thread.sleep(1000L);
                                            // One revive per update; leaving the block also skips
                                            // this update's attack.
                                            break search;
                                        }
                                    }
                                }
                                // Only the first kind-4 skill is ever tried, even when it is
                                // cooling down.
                                break;
                            }
                        }
                    }

                    // Attack target with skills if available
                    if (currentAction != null && target != null && target.visible && target.templateId == stage && target.level == level) {
                        Action action = currentAction;
                        // While the current action cools down, takes the first skill that will be
                        // ready within 300 ms. Example: delay 1000, used 750 ms ago, qualifies.
                        if (action.isCoolingDown() && Player.skillsOn) {
                            for (int i = 0; i < me.actions.size(); i++) {
                                Action skill = (Action) me.actions.elementAt(i);
                                if (skill != null && System.currentTimeMillis() - skill.lastUsed >= skill.delay - 300L) {
                                    usable: {
                                        if (skill.info.kind == 2) {
                                            // Buff skills: ids 67..72 need to be unmounted with
                                            // noMountOk set, 31 needs allowSpecial, and 15 needs
                                            // hp below the threshold. Example: maxHp 1000 at 40 %
                                            // means hp under 400. A skill is cast only if no buff
                                            // of its group has 2 s or more left; for id 58, a
                                            // kind-7 buff also counts.
                                            if ((me.mount == null && Player.noMountOk || skill.info.id < 67 || skill.info.id > 72)
                                                    && (Player.allowSpecial || skill.info.id != 31)
                                                    && (skill.info.id != 15 || me.hp < me.maxHp * Player.thresholdPct / 100)) {
                                                int now = (int) (System.currentTimeMillis() / 1000L);
                                                int j = 0;
                                                while (true) {
                                                    if (j >= me.buffs.size()) {
                                                        break usable; // No active buff found, can cast
                                                    }
                                                    Buff buff = (Buff) me.buffs.elementAt(j);
                                                    if (buff != null && (buff.def.group == skill.info.group || skill.info.id == 58 && buff.def.kind == 7) && buff.duration - (now - buff.startTime) >= 2) {
                                                        break; // Active buff found, skip this skill
                                                    }
                                                    j++;
                                                }
                                            }
                                            // Reached when the conditions fail or a lasting buff
                                            // exists; the skill is skipped.
                                            continue;
                                        }
                                        // Skip skills that do not suit the target's state
                                        boolean skipSkill = skill.info.kind == 3 && target.level == 0 && target.hp > target.maxHp / 2
                                                ? skill.info.id == 4 && (!Player.passive || me.hp >= me.maxHp * Player.thresholdPct / 100)
                                                : skill.info.id != 7 && skill.info.id != 16 && skill.info.id != 25
                                                && skill.info.id != 34 && skill.info.id != 43
                                                || target.level == 0 && target.hp < target.maxHp / 2
                                                || (skill.info.id == 7 || skill.info.id == 16) && target.effectActive
                                                || (skill.info.id == 25 || skill.info.id == 34) && !target.acceptsEffect
                                                || skill.info.id == 43 && !target.acceptsSpecialEffect;
                                        // Against a level-0 target above half hp, kind 3 skips
                                        // only id 4, and only when not passive or hp is at or
                                        // above the threshold. Otherwise, every id except 7, 16,
                                        // 25, 34 and 43 is skipped. Those five are skipped too
                                        // when a level-0 target is below half hp, or the target
                                        // already has the effect or refuses it.
                                        if (skipSkill) {
                                            continue;
                                        }
                                    }
                                    action = skill;
                                    Thread.sleep(500L);
                                    break;
                                }
                            }
                        }

                        // Kinds 1 and 3 close the distance first; range is checked per axis.
                        if ((action.info.kind == 1 || action.info.kind == 3)
                                && (MathUtil.abs(me.x - target.x) > action.rangeX || MathUtil.abs(me.y - target.y) > action.rangeY)) {
                            moveTo(target);
                        }

                        Network.instance().useSkill(action.info.id);
                        if (action.info.kind == 2) {
                            Network.instance().refresh();
                        } else {
                            selected.removeAllElements();
                            queued.removeAllElements();
                            if (target != null) {
                                selected.addElement(target);
                                // The target goes first. Nearby creatures within ±100 x and ±50 y
                                // of it fill the rest, up to maxTargets; queued stays empty.
                                for (int k = 0; k < World.creatures.size() && selected.size() + queued.size() < action.maxTargets; k++) {
                                    Creature nearby = (Creature) World.creatures.elementAt(k);
                                    if (nearby != null && nearby.state != 0 && nearby.state != 1 && !nearby.equals(target) && target.x - 100 <= nearby.x && nearby.x <= target.x + 100 && target.y - 50 <= nearby.y && nearby.y <= target.y + 50) {
                                        selected.addElement(nearby);
                                    }
                                }
                            }
                            Network.instance().sendSelection(selected, queued, 1);
                        }

                        // Cooldown bookkeeping happens only after the full delay, so an early pick
                        // is sent without resetting lastUsed.
                        if (System.currentTimeMillis() - action.lastUsed >= action.delay) {
                            action.lastUsed = System.currentTimeMillis();
                            action.used = true;
                            if (!Config.skipAnimation) {
                                me.cast(World.skillIcons[action.info.id], 0);
                            }
                        }

                        // Resets the 5 s timer that forces a new target search.
                        lastStepTime = System.currentTimeMillis();
                        if (action.info.id == 15) {
                            Thread.sleep(2000L);
                        }
                    }
                }
            }

            // Also reached after leaving the search block, so every update on the target map ends
            // its step.
            endStep(-1);
            return;
        }
        goTo(targetMap, targetZone, goalX, goalY);
    }

    public final String toString() {
        return "Hang 9x Lvl " + this.level;
    }
}
