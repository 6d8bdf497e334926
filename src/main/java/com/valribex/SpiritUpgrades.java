/*
 * Server side of the upgrade menus: it turns an action code into a toggle, the first unlock, a
 * branch level-up or reset, or an ability purchase. Each handler reads the player's SpiritData,
 * checks its conditions, stores the result of a with-method through ValriBexState.set and shows a
 * status message. Costs go through pay, which takes experience levels except in creative
 * (instabuild). pay runs before the data is stored, so a failed payment changes nothing. Codes
 * that match none of the fixed constants are tried as a branch upgrade, then a branch reset, then
 * an ability, and a code that matches none of these is ignored.
 */
package com.valribex;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class SpiritUpgrades {
    private SpiritUpgrades() {
    }

    public static void handle(ServerPlayer player, int action) {
        if (action == UpgradeSpiritPayload.TOGGLE_INSTINCT) {
            toggleInstinct(player);
        } else if (action == UpgradeSpiritPayload.TOGGLE_ICY) {
            togglePassive(player, SpiritAbility.ICY_TOUCH);
        } else if (action == UpgradeSpiritPayload.TOGGLE_PRESENCE) {
            togglePassive(player, SpiritAbility.PRESENCE);
        } else if (action == UpgradeSpiritPayload.TOGGLE_GAZE) {
            togglePassive(player, SpiritAbility.GAZE);
        } else if (action == UpgradeSpiritPayload.UNLOCK) {
            unlock(player);
        } else {
            // Each lookup below returns null for codes outside its range, which is how the
            // fall-through order works.
            SpiritBranch upgradeBranch = UpgradeSpiritPayload.branchFor(action);
            if (upgradeBranch != null) {
                upgrade(player, upgradeBranch);
                return;
            }
            SpiritBranch resetBranch = UpgradeSpiritPayload.resetBranchFor(action);
            if (resetBranch != null) {
                resetBranch(player, resetBranch);
                return;
            }
            SpiritAbility ability = UpgradeSpiritPayload.abilityFor(action);
            if (ability != null) {
                unlockAbility(player, ability);
            }
        }
    }

    /**
     * Only abilities the player owns can be toggled. Any ability other than ICY_TOUCH or GAZE
     * flips the presence flag; handle passes only PRESENCE to that branch.
     */
    private static void togglePassive(ServerPlayer player, SpiritAbility ability) {
        SpiritData data = ValriBexState.get(player);
        if (!data.hasAbility(ability)) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.passive.locked", ability.displayName()), true);
            return;
        }
        boolean enable;
        SpiritData updated;
        if (ability == SpiritAbility.ICY_TOUCH) {
            enable = !data.icy();
            updated = data.withIcy(enable);
        } else if (ability == SpiritAbility.GAZE) {
            enable = !data.gaze();
            updated = data.withGaze(enable);
        } else {
            enable = !data.presence();
            updated = data.withPresence(enable);
        }
        ValriBexState.set(player, updated);
        player.displayClientMessage(Component.translatable(enable
                ? "message.spirit_form.passive.on"
                : "message.spirit_form.passive.off", ability.displayName()), true);
    }

    /**
     * Checks run in this order: unlocked, not already owned, requirements met, payment. Payment
     * comes last so no levels are taken for a purchase that would be refused. The requirement
     * message shows requiredLevel, but the decision comes from isAvailable.
     */
    private static void unlockAbility(ServerPlayer player, SpiritAbility ability) {
        SpiritData data = ValriBexState.get(player);
        if (!data.unlocked()) {
            player.displayClientMessage(Component.translatable("message.spirit_form.need_unlock"), true);
            return;
        }
        if (data.hasAbility(ability)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.ability.already"), true);
            return;
        }
        int required = ability.requiredLevel();
        if (!ability.isAvailable(data)) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.ability.requirement", required), true);
            return;
        }
        // On failure, pay has already told the player why.
        if (!pay(player, ability.cost())) {
            return;
        }
        ValriBexState.set(player, data.withAbility(ability, true));
        player.displayClientMessage(
                Component.translatable("message.spirit_form.ability.unlocked", ability.displayName()), true);
        // Every purchase grants "expand" plus one advancement for the ability's tier; POSSESSION
        // also grants "puppet".
        SpiritAdvancements.grant(player, "expand");
        switch (ability.tier) {
            case BASIC -> SpiritAdvancements.grant(player, "death_felt");
            case ADVANCED -> SpiritAdvancements.grant(player, "death_eyes");
            case MASTER -> SpiritAdvancements.grant(player, "death_stronger");
        }
        if (ability == SpiritAbility.POSSESSION) {
            SpiritAdvancements.grant(player, "puppet");
        }
    }

    /**
     * Instinct costs nothing; it only needs the base unlock.
     */
    private static void toggleInstinct(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        if (!data.unlocked()) {
            player.displayClientMessage(Component.translatable("message.spirit_form.need_unlock"), true);
            return;
        }
        boolean enabled = !data.instinct();
        ValriBexState.set(player, data.withInstinct(enabled));
        player.displayClientMessage(Component.translatable(enabled
                ? "message.spirit_form.instinct.on" : "message.spirit_form.instinct.off"), true);
    }

    private static void unlock(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        if (data.unlocked()) {
            player.displayClientMessage(Component.translatable("message.spirit_form.already_unlocked"), true);
            return;
        }
        // Costs cost(1), the same figure the upgrade screen shows on its unlock button.
        if (!pay(player, SpiritBalance.cost(1))) {
            return;
        }
        ValriBexState.set(player, data.withUnlocked(true));
        player.displayClientMessage(Component.translatable("message.spirit_form.unlocked"), true);
        SpiritAdvancements.grant(player, "begin");
        SpiritGuide.give(player);
    }

    private static void upgrade(ServerPlayer player, SpiritBranch branch) {
        SpiritData data = ValriBexState.get(player);
        if (!data.unlocked()) {
            player.displayClientMessage(Component.translatable("message.spirit_form.need_unlock"), true);
            return;
        }
        int current = data.level(branch);
        // Going from 4 pays cost(5).
        if (current >= SpiritBalance.MAX_LEVEL) {
            player.displayClientMessage(Component.translatable("message.spirit_form.max_level"), true);
            return;
        }

        int next = current + 1;
        if (!pay(player, SpiritBalance.cost(next))) {
            return;
        }

        ValriBexState.set(player, data.withLevel(branch, next));
        // Stats are refreshed after the new level is stored, so they are computed from that level.
        ValriBex.refreshStats(player);
        player.displayClientMessage(Component.translatable("message.spirit_form.upgraded",
                Component.translatable("branch.spirit_form." + branch.id), next), true);
    }

    private static void resetBranch(ServerPlayer player, SpiritBranch branch) {
        SpiritData data = ValriBexState.get(player);
        int level = data.level(branch);
        // Reset brings a branch back to 1, so a branch at 1 or below has nothing to refund.
        if (level <= 1) {
            return;
        }
        // Refunds whatever branchSpent reports for the current level. Creative players get no
        // refund, matching pay taking nothing from them.
        int refund = SpiritBalance.branchSpent(level);
        ValriBexState.set(player, data.withLevel(branch, 1));
        ValriBex.refreshStats(player);
        if (!player.getAbilities().instabuild) {
            player.giveExperienceLevels(refund);
        }
        player.displayClientMessage(Component.translatable("message.spirit_form.reset_branch",
                Component.translatable("branch.spirit_form." + branch.id), refund), true);
    }

    private static boolean pay(ServerPlayer player, int cost) {
        if (player.getAbilities().instabuild) {
            return true;
        }
        // For example, with 3 levels and a cost of 5 the player gets a message and false; with 7
        // levels they are left with 2.
        if (player.experienceLevel < cost) {
            player.displayClientMessage(Component.translatable("message.spirit_form.not_enough_xp", cost), true);
            return false;
        }
        player.giveExperienceLevels(-cost);
        return true;
    }
}
