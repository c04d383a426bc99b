package app;

/**
 * Game state that cycles through three hunting stages, picking mobs of the
 * current stage and level and attacking them with the player's spells.
 */
public final class HangLevelState extends GameState {

    /**
     * Stage only ever takes 198, 199 or 200, because flags is indexed by stage - 198. Any other
     * value would index outside the three-element array.
     */
    private int stage;
    private int level;
    private boolean[] flags;

    public HangLevelState() {
        super.init();
        targetMap = 157;
        active = true;
        targetZone = -2;
        stage = 199;
        level = 0;
        flags = new boolean[3];
    }

    /**
     * Each call does at most one thing: navigate, advance the stage, revive, or cast once.
     */
    public void update() throws InterruptedException {
        if (isExiting()) {
            setExiting(true);
            return;
        }
        // After a stage switch only targetMap changes, so the next call travels there before any
        // hunting starts.
        if (targetMap != Navigator.mapId) {
            navigate(targetMap, targetZone, startX, startY);
            return;
        }
        Player player = Player.current();
        cycle:
        {
            if (!isDead()) {
                Mob target = player.target;
                // The target is picked again when there is none, when it died or has state 0, or
                // when nothing was cast for more than 5000 ms, so a mob that cannot be hit is not
                // held forever.
                if (target == null
                        || target.state == 0
                        || !target.alive
                        || System.currentTimeMillis() - lastCastTime > 5000L) {
                    target = null;
                    ObjectList mobs = World.mobs;
                    for (int i = 0; i < mobs.size(); i++) {
                        Mob m = (Mob) mobs.elementAt(i);
                        // The first live mob in list order that matches both stage and level wins.
                        // Mobs in state 0 or 1 are never picked.
                        if (m != null && m.hp > 0 && m.state != 0 && m.state != 1
                                && m.templateId == stage && m.level == level) {
                            target = m;
                            break;
                        }
                    }
                    // The stage moves on only when no matching mob exists, at least 1000 ms have
                    // passed since the last cast, and no items are pending pickup.
                    if (target == null
                            && System.currentTimeMillis() - lastCastTime > 1000L
                            && !hasPendingItems()) {
                        boolean allDead = true;
                        mobs = World.mobs;
                        for (int i = 0; i < mobs.size(); i++) {
                            Mob m = (Mob) mobs.elementAt(i);
                            if (m != null && m.hp > 0 && m.state != 0 && m.state != 1) {
                                allDead = false;
                                break;
                            }
                        }
                        // A stage counts as cleared only when no live mob of any kind remains.
                        // Flags are never reset, so the win needs all three stages cleared at some
                        // point during this state's life.
                        if (allDead) {
                            flags[stage - 198] = true;
                            if (flags[0] && flags[1] && flags[2]) {
                                Config.onWin();
                                break cycle;
                            }
                        }
                        // Rotation is 199 -> 200 -> 198 -> 199 on maps 158, 159, 157. Level
                        // changes from 0 to 4 once, on the first return to 199, and then stays 4.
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
                            default:
                                break;
                        }
                        // Skips casting this call. The new targetMap is reached by the navigation
                        // check on the next call.
                        break cycle;
                    }
                }
                // Only for class 6 while alive. The first spell of kind 4 is spent on the first
                // rival whose player has hp at or below 0.
                if (Player.autoRevive
                        && World.rivals.size() > 0
                        && player.classInfo.id == 6
                        && player.hp > 0) {
                    for (int j = 0; j < player.spells.size(); j++) {
                        Spell sp = (Spell) player.spells.elementAt(j);
                        if (sp != null && sp.info.kind == 4) {
                            if (!sp.isCoolingDown()) {
                                for (int k = 0; k < World.rivals.size(); k++) {
                                    Rival enemy = (Rival) World.rivals.elementAt(k);
                                    if (enemy.id != player.id
                                            && enemy.player != null
                                            && enemy.player.hp <= 0) {
                                        Player deadEnemy = enemy.player;
                                        // The teleport is sent only when more than 50 away on
                                        // either axis. The 500 ms wait comes before the cast in
                                        // both cases.
                                        if (MathUtil.abs(player.x - deadEnemy.x) > 50 || MathUtil.abs(player.y - deadEnemy.y) > 50) {
                                            Player.teleport(deadEnemy.x, deadEnemy.y);
                                        }
                                        Thread.sleep(500L);
                                        Network.instance().cast(sp.info.id);
                                        Network.instance().attack(enemy.id);
                                        // Cooldown is stamped locally, because the normal cooldown
                                        // bookkeeping below is skipped by break cycle.
                                        sp.lastCast = System.currentTimeMillis();
                                        sp.done = true;
                                        player.cast(World.spellImages[sp.info.id], 0);
                                        Thread.sleep(1000L);
                                        break cycle;
                                    }
                                }
                            }
                            // only the first spell of kind 4 is considered
                            break;
                        }
                    }
                }
                // Casts only while the chosen target still matches the current stage and level, so
                // a stale target from another stage is ignored.
                if (pendingSpell != null
                        && target != null && target.alive
                        && target.templateId == stage
                        && target.level == level) {
                    Spell spell = pendingSpell;
                    // In auto mode a cooling pending spell is swapped for the first spell that is
                    // ready or within 300 ms of ready and passes the filters below. If none
                    // passes, the pending spell is sent anyway.
                    if (spell.isCoolingDown() && Player.autoMode) {
                        for (int i = 0; i < player.spells.size(); i++) {
                            Spell s = (Spell) player.spells.elementAt(i);
                            if (s != null && System.currentTimeMillis() - s.lastCast >= s.cooldown - 300L) {
                                if (s.info.kind == 2) {
                                    // Kind 2 filters: ids 67 to 72 need no pet and pets allowed,
                                    // id 31 needs allowLock, and id 15 needs hp below the
                                    // threshold. Example: lowHpPercent 30 with maxHp 1000 means hp
                                    // under 300.
                                    if (!(((player.pet == null && Player.allowPet) || s.info.id < 67 || s.info.id > 72)
                                            && (Player.allowLock || s.info.id != 31)
                                            && (s.info.id != 15 || player.hp < Player.lowHpPercent * player.maxHp / 100))) {
                                        continue;
                                    }
                                    // Whole seconds. A buff is skipped while an effect of the same
                                    // type, or of kind 7 for id 58, still has 2 or more seconds
                                    // left.
                                    int now = (int) (System.currentTimeMillis() / 1000L);
                                    boolean buffCovered = false;
                                    for (int k = 0; k < player.effects.size(); k++) {
                                        Effect eff = (Effect) player.effects.elementAt(k);
                                        if (eff != null
                                                && (eff.info.effectType == s.info.effectType
                                                    || (s.info.id == 58 && eff.info.kind == 7))
                                                && eff.duration - (now - eff.startTime) >= 2) {
                                            buffCovered = true;
                                            break;
                                        }
                                    }
                                    if (buffCovered) {
                                        continue;
                                    }
                                } else if (s.info.kind == 3
                                        && target.level == 0 && target.hp > target.maxHp / 2) {
                                    // On a level-0 target above half hp, id 4 is used only with
                                    // preferHeal set and hp under the threshold. Other kind-3
                                    // spells pass.
                                    if (s.info.id == 4 && (!Player.preferHeal || player.hp >= Player.lowHpPercent * player.maxHp / 100)) {
                                        continue;
                                    }
                                } else if (s.info.id != 7 && s.info.id != 16 && s.info.id != 25
                                        && s.info.id != 34 && s.info.id != 43
                                        || target.level == 0 && target.hp < target.maxHp / 2
                                        || (s.info.id == 7 || s.info.id == 16) && target.stunned
                                        || (s.info.id == 25 || s.info.id == 34) && !target.rooted
                                        || s.info.id == 43 && !target.silenced) {
                                    continue;
                                }
                                spell = s;
                                Thread.sleep(500L);
                                break;
                            }
                        }
                    }
                    // Kinds 1 and 3 walk first when outside rangeX or rangeY. Other kinds cast
                    // from where the player stands.
                    if (spell.info.kind == 1 || spell.info.kind == 3) {
                        if (MathUtil.abs(player.x - target.x) > spell.rangeX
                                || MathUtil.abs(player.y - target.y) > spell.rangeY) {
                            walkTo(target);
                        }
                    }
                    Network.instance().cast(spell.info.id);
                    // Kind 2 gets only a confirm. Every other kind sends an explicit target list.
                    if (spell.info.kind == 2) {
                        Network.instance().confirm();
                    } else {
                        selectedMobs.removeAllElements();
                        selectedTargets.removeAllElements();
                        if (target != null) {
                            selectedMobs.addElement(target);
                            // The primary target counts toward maxTargets. Extra mobs must lie
                            // within 100 horizontally and 50 vertically of it. Example: maxTargets
                            // 3 gives the target plus at most two neighbours.
                            for (int k = 0; k < World.mobs.size() && selectedMobs.size() + selectedTargets.size() < spell.maxTargets; k++) {
                                Mob m = (Mob) World.mobs.elementAt(k);
                                if (m != null && m.state != 0 && m.state != 1 && !m.equals(target)
                                        && target.x - 100 <= m.x && m.x <= target.x + 100
                                        && target.y - 50 <= m.y && m.y <= target.y + 50) {
                                    selectedMobs.addElement(m);
                                }
                            }
                        }
                        Network.instance().sendTargets(selectedMobs, selectedTargets, 1);
                    }
                    // The local cooldown and animation are applied only if the cooldown has really
                    // elapsed. lastCastTime is refreshed regardless, which restarts the 5000 ms
                    // retarget timer.
                    if (System.currentTimeMillis() - spell.lastCast >= spell.cooldown) {
                        spell.lastCast = System.currentTimeMillis();
                        spell.done = true;
                        if (!Config.skipAnimation) {
                            player.cast(World.spellImages[spell.info.id], 0);
                        }
                    }
                    lastCastTime = System.currentTimeMillis();
                    if (spell.info.id == 15) {
                        Thread.sleep(2000L);
                    }
                }
            }
        }
        // Reached after break cycle too, but not after the early returns.
        endStep(-1);
    }

    public String toString() {
        return "Hang 9x Lvl " + level;
    }
}
