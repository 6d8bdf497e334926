/*
 * Lists every spirit ability with its id, branch (null when not tied to one), tier, kind, hold
 * flag and icon item. The required level and unlock cost are read from the config by tier.
 * isAvailable compares the required level with the player's branch levels. The remaining methods
 * build translated names, descriptions and requirement lines from the id, and provide lookup by
 * id, a level-sorted list and a per-ability bit.
 */
package com.valribex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum SpiritAbility {
    /**
     * Declaration order fixes ordinal() and therefore bit() and the ordinal-indexed button slots,
     * so inserting or reordering constants changes those values.
     */
    SENSE("sense", SpiritBranch.DARKNESS, Tier.BASIC, Kind.ACTIVE, false, Items.ENDER_EYE),
    VANISH("vanish", SpiritBranch.HUNGER, Tier.BASIC, Kind.ACTIVE, false, Items.GLASS),
    STEP("step", SpiritBranch.MOVEMENT, Tier.BASIC, Kind.ACTIVE, false, Items.ENDER_PEARL),
    POSSESSION("possession", null, Tier.MASTER, Kind.ACTIVE, false, Items.SKELETON_SKULL),
    TOUCH("touch", SpiritBranch.MOVEMENT, Tier.MASTER, Kind.ACTIVE, true, Items.PHANTOM_MEMBRANE),
    DELIRIUM("delirium", SpiritBranch.HUNGER, Tier.MASTER, Kind.ACTIVE, false, Items.ARMOR_STAND),
    ICY_TOUCH("icy_touch", SpiritBranch.MOVEMENT, Tier.ADVANCED, Kind.PASSIVE, false, Items.BLUE_ICE),
    PRESENCE("presence", null, Tier.BASIC, Kind.PASSIVE, false, Items.CAMPFIRE),
    IMMUNITY("immunity", SpiritBranch.HUNGER, Tier.ADVANCED, Kind.ACTIVE, false, Items.MILK_BUCKET),
    LIFE_GIFT("life_gift", SpiritBranch.DARKNESS, Tier.ADVANCED, Kind.ACTIVE, true, Items.GOLDEN_APPLE),
    SCALES("scales", SpiritBranch.DARKNESS, Tier.MASTER, Kind.ACTIVE, true, Items.WITHER_ROSE),
    GAZE("gaze", null, Tier.ADVANCED, Kind.PASSIVE, false, Items.SPIDER_EYE);

    public enum Tier { BASIC, ADVANCED, MASTER }
    public enum Kind { ACTIVE, PASSIVE }

    public final String id;
    public final SpiritBranch branch;
    public final Tier tier;
    public final Kind kind;
    public final boolean hold;
    private final Item icon;

    SpiritAbility(String id, SpiritBranch branch, Tier tier, Kind kind, boolean hold, Item icon) {
        this.id = id;
        this.branch = branch;
        this.tier = tier;
        this.kind = kind;
        this.hold = hold;
        this.icon = icon;
    }

    public Item icon() {
        return icon;
    }

    public static List<SpiritAbility> sorted() {
        // The values are copied into a mutable list because List.of cannot be sorted in place.
        // Since the sort reads the config on each call, the order follows the current level
        // settings.
        List<SpiritAbility> list = new ArrayList<>(List.of(values()));
        list.sort(Comparator.comparingInt(SpiritAbility::requiredLevel));
        return list;
    }

    public static SpiritAbility byId(String id) {
        for (SpiritAbility ability : values())
            if (ability.id.equals(id)) return ability;
        // Unknown ids yield null rather than an exception, so callers must check the result.
        return null;
    }

    public int bit() {
        // Each constant gets a distinct bit; with twelve constants the mask stays within the low
        // twelve bits of an int.
        return 1 << ordinal();
    }

    // Level required for this ability's tier, taken from the config.
    public int requiredLevel() {
        // The switch covers all three tiers, so no default branch is needed.
        return switch (this.tier) {
            case BASIC -> Config.ABILITY_REQUIRED_LEVEL_BASIC.get();
            case ADVANCED -> Config.ABILITY_REQUIRED_LEVEL_ADVANCED.get();
            case MASTER -> Config.ABILITY_REQUIRED_LEVEL_MASTER.get();
        };
    }

    public int cost() {
        return switch (this.tier) {
            case BASIC -> Config.ABILITY_COST_BASIC.get();
            case ADVANCED -> Config.ABILITY_COST_ADVANCED.get();
            case MASTER -> Config.ABILITY_COST_MASTER.get();
        };
    }

    public boolean isAvailable(SpiritData data) {
        var required = requiredLevel();
        // An ability with a branch needs only that branch at the required level. A branchless one
        // needs every branch there: with 5 required, any branch at level 4 makes it unavailable.
        if (branch != null) return data.level(branch) >= required;
        for (SpiritBranch other : SpiritBranch.values()) if (data.level(other) < required) return false;
        return true;
    }

    public Component displayName() {
        return Component.translatable("ability.spirit_form." + id);
    }

    public Component description() {
        // The keybind passed as the description's argument depends on kind: the passive wheel key
        // for passive abilities and the ability mode key otherwise.
        return Component.translatable("ability.spirit_form." + id + ".desc",
            Component.keybind(kind == Kind.PASSIVE
                    ? "key.spirit_form.passive_wheel"
                    : "key.spirit_form.ability_mode"));
    }

    // Строка условий для экранов: путь и уровень либо общий минимум уровней
    // для абилок без пути.
    public Component requirement() {
        if (branch != null) {
            return Component.translatable("screen.spirit_form.ability.requirement",
                Component.translatable("path.spirit_form." + branch.id),
                requiredLevel());
        }
        return Component.translatable("screen.spirit_form.ability.requirement_all",
            requiredLevel());
    }
}
