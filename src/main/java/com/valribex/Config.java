/*
 * Declares the mod's settings as static values on two NeoForge spec builders: every gameplay
 * setting goes on the common builder, and only the highlight radius goes on the client builder.
 * Static initializers run in textual order, so every define call registers its key before the
 * builds at the end turn each builder into COMMON_SPEC or CLIENT_SPEC. Numeric settings carry a
 * default and an inclusive minimum and maximum. The level cost list is validated element by
 * element through validateCost. Other classes read settings through the returned value handles.
 */
package com.valribex;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Конфиг мода: общие (COMMON) и клиентские (CLIENT) настройки. */
public final class Config {

    /**
     * Each field below picks one of these builders, so moving a setting to the other builder moves
     * it into the other spec.
     */
    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    /** 15 значений по дефолту: 1-я — открытие Формы (общая для всех путей), 2..15 — ступени каждого пути. */
    private static final List<Number> DEFAULT_LEVEL_COSTS =
            List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);

    /**
     * Element i (counting from 0) is the cost of upgrade level i+1. For example, element 0 pays
     * the shared unlock, and element 4 (default 5) pays level 5 of any branch. An empty list is
     * accepted, a newly added entry starts at 1, and every element must pass validateCost.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends Number>> LEVEL_COSTS =
            COMMON_BUILDER
                    .comment("Experience levels charged for each upgrade level (15 values).",
                             "The 1st value is the shared Spirit Form unlock (level 1),",
                             "the 2nd-15th values are the cost of levels 2-15 of every branch.")
                    .translation("spirit_form.configuration.levelCosts")
                    .defineListAllowEmpty("levelCosts", DEFAULT_LEVEL_COSTS,
                            () -> 1, Config::validateCost);

    public static final ModConfigSpec.IntValue INVISIBILITY_DURATION_SECONDS = COMMON_BUILDER
            .comment("How long invisibility lasts, in seconds.")
            .translation("spirit_form.configuration.invisibilityDurationSeconds")
            .defineInRange("invisibilityDurationSeconds", 60, 1, 3600);

    public static final ModConfigSpec.IntValue ABILITY_HUNGER_COST = COMMON_BUILDER
            .comment("How many hunger points invisibility and teleportation cost per use.")
            .translation("spirit_form.configuration.abilityHungerCost")
            .defineInRange("abilityHungerCost", 6, 0, 20);

    public static final ModConfigSpec.DoubleValue TELEPORT_RANGE = COMMON_BUILDER
            .comment("Maximum teleportation range, in blocks.")
            .translation("spirit_form.configuration.teleportRange")
            .defineInRange("teleportRange", 64.0D, 1.0D, 256.0D);

    /**
     * Unlike the invisibility duration, this accepts 0 as its minimum.
     */
    public static final ModConfigSpec.IntValue ABILITY_COOLDOWN_SECONDS = COMMON_BUILDER
            .comment("Cooldown of invisibility and teleportation, in seconds.")
            .translation("spirit_form.configuration.abilityCooldownSeconds")
            .defineInRange("abilityCooldownSeconds", 5, 0, 3600);

    /**
     * The three unlock cost tiers default to 5, 10 and 15 levels and share the 0 to 1000 bounds
     * that validateCost uses for the level cost list.
     */
    public static final ModConfigSpec.IntValue ABILITY_COST_BASIC = COMMON_BUILDER
            .comment("Experience levels charged for unlocking: Sense, Vanish, Step, Presence.")
            .translation("spirit_form.configuration.abilityCostBasic")
            .defineInRange("abilityCostBasic", 5, 0, 1000);

    public static final ModConfigSpec.IntValue ABILITY_COST_ADVANCED = COMMON_BUILDER
            .comment("Experience levels charged for unlocking: Icy Touch, Immunity, Life Gift, Gaze.")
            .translation("spirit_form.configuration.abilityCostAdvanced")
            .defineInRange("abilityCostAdvanced", 10, 0, 1000);

    public static final ModConfigSpec.IntValue ABILITY_COST_MASTER = COMMON_BUILDER
            .comment("Experience levels charged for unlocking: Possession, Touch, Delirium, Scales.")
            .translation("spirit_form.configuration.abilityCostMaster")
            .defineInRange("abilityCostMaster", 15, 0, 1000);

    /**
     * The three required-level settings are bounded to 1..15, the same span as the 15 upgrade
     * levels priced by LEVEL_COSTS. Their defaults of 5, 10 and 15 put the master tier at the top
     * level by default.
     */
    public static final ModConfigSpec.IntValue ABILITY_REQUIRED_LEVEL_BASIC = COMMON_BUILDER
            .comment("Path level required for Spirit Sense, Vanish, Spirit Step and Presence (Presence needs all three paths).")
            .translation("spirit_form.configuration.abilityRequiredLevelBasic")
            .defineInRange("abilityRequiredLevelBasic", 5, 1, 15);

    public static final ModConfigSpec.IntValue ABILITY_REQUIRED_LEVEL_ADVANCED = COMMON_BUILDER
            .comment("Path level required for the other abilities (Possession, Life Gift and Scales need all three paths).")
            .translation("spirit_form.configuration.abilityRequiredLevelAdvanced")
            .defineInRange("abilityRequiredLevelAdvanced", 10, 1, 15);

    public static final ModConfigSpec.IntValue ABILITY_REQUIRED_LEVEL_MASTER = COMMON_BUILDER
            .comment("Path level required for the strongest abilities (Possession, Spirit Touch, Delirium, Scales).")
            .translation("spirit_form.configuration.abilityRequiredLevelMaster")
            .defineInRange("abilityRequiredLevelMaster", 15, 1, 15);

    /**
     * This is a plain on/off key with no range, defaulting to on.
     */
    public static final ModConfigSpec.BooleanValue GIVE_GUIDE_BOOK = COMMON_BUILDER
            .comment("Give the guide book \"Diary of My Death\" (needs Patchouli) when the Spirit Form is unlocked.")
            .translation("spirit_form.configuration.giveGuideBook")
            .define("giveGuideBook", true);

    /**
     * The bounds of 1 to 10 mean at least one shard is always allowed; the default keeps a single
     * shard per player.
     */
    public static final ModConfigSpec.IntValue SOUL_SHARD_LIMIT = COMMON_BUILDER
            .comment("How many Soul Shards (smoke with saved items) one player can have at the same time."
                    + " Older ones vanish.")
            .translation("spirit_form.configuration.soulShardLimit")
            .defineInRange("soulShardLimit", 1, 1, 10);

    public static final ModConfigSpec.DoubleValue POSSESS_RANGE = COMMON_BUILDER
            .comment("Maximum distance, in blocks, from which a mob can be possessed.")
            .translation("spirit_form.configuration.possessRange")
            .defineInRange("possessRange", 16.0D, 1.0D, 128.0D);

    /**
     * A value of 1.0 is the neutral point, and the 0.1 floor keeps the multiplier above zero.
     */
    public static final ModConfigSpec.DoubleValue POSSESSED_SPEED_MULTIPLIER = COMMON_BUILDER
            .comment("Speed multiplier of a possessed mob (1.0 = the mob's own speed).")
            .translation("spirit_form.configuration.possessedSpeedMultiplier")
            .defineInRange("possessedSpeedMultiplier", 1.0D, 0.1D, 10.0D);

    public static final ModConfigSpec.IntValue TELEPORT_SMOKE_SECONDS = COMMON_BUILDER
            .comment("For how many seconds extra smoke surrounds the player after a teleport.")
            .translation("spirit_form.configuration.teleportSmokeSeconds")
            .defineInRange("teleportSmokeSeconds", 5, 0, 60);

    public static final ModConfigSpec.IntValue FORM_COOLDOWN_SECONDS = COMMON_BUILDER
            .comment("Cooldown in seconds before Spirit Form can be entered again after draining a possessed mob.")
            .translation("spirit_form.configuration.formCooldownSeconds")
            .defineInRange("formCooldownSeconds", 10, 0, 3600);

    /**
     * This key has the same bounds and default as abilityHungerCost but is a separate setting, so
     * the two can be tuned independently.
     */
    public static final ModConfigSpec.IntValue INSTINCT_HUNGER_COST = COMMON_BUILDER
            .comment("How many hunger points one use of Spirit Instinct costs.")
            .translation("spirit_form.configuration.instinctHungerCost")
            .defineInRange("instinctHungerCost", 6, 0, 20);

    /**
     * The 3-block minimum is higher than the floors of the other ranges here.
     */
    public static final ModConfigSpec.DoubleValue TOUCH_RANGE = COMMON_BUILDER
            .comment("How far (in blocks) Spirit Touch can reach a mob.")
            .translation("spirit_form.configuration.touchRange")
            .defineInRange("touchRange", 24.0D, 3.0D, 128.0D);

    public static final ModConfigSpec.DoubleValue TOUCH_THROW_POWER = COMMON_BUILDER
            .comment("Speed (blocks per tick) a mob is thrown with when Spirit Touch is released.")
            .translation("spirit_form.configuration.touchThrowPower")
            .defineInRange("touchThrowPower", 1.0D, 0.1D, 5.0D);

    public static final ModConfigSpec.DoubleValue TOUCH_IMPACT_DAMAGE = COMMON_BUILDER
            .comment("Damage per unit of speed when a thrown mob hits a block.")
            .translation("spirit_form.configuration.touchImpactDamage")
            .defineInRange("touchImpactDamage", 8.0D, 0.0D, 100.0D);

    /**
     * The decoy lifetime must be at least 1 second, and the upper bound is 600 seconds.
     */
    public static final ModConfigSpec.IntValue DELIRIUM_DECOY_SECONDS = COMMON_BUILDER
            .comment("How many seconds the decoy left by Delirium lasts.")
            .translation("spirit_form.configuration.deliriumDecoySeconds")
            .defineInRange("deliriumDecoySeconds", 15, 1, 600);

    /**
     * This is an integer radius from 1 to 8, unlike presenceRadius, which is a double from 2 to
     * 64.
     */
    public static final ModConfigSpec.IntValue ICY_RADIUS = COMMON_BUILDER
            .comment("Radius in blocks in which Icy Touch freezes water around the player.")
            .translation("spirit_form.configuration.icyRadius")
            .defineInRange("icyRadius", 3, 1, 8);

    public static final ModConfigSpec.DoubleValue PRESENCE_RADIUS = COMMON_BUILDER
            .comment("Radius in blocks in which Presence affects mobs.")
            .translation("spirit_form.configuration.presenceRadius")
            .defineInRange("presenceRadius", 24.0D, 2.0D, 64.0D);

    /**
     * The 0.1 floor keeps the ratio strictly positive; the maximum is 20 health points per hunger
     * point.
     */
    public static final ModConfigSpec.DoubleValue DRAIN_HP_PER_HUNGER = COMMON_BUILDER
            .comment("How many points of mob health are converted into one hunger point"
                    + " when leaving Spirit Form inside a mob.")
            .translation("spirit_form.configuration.drainHpPerHunger")
            .defineInRange("drainHpPerHunger", 1.0D, 0.1D, 20.0D);

    /**
     * chargeTicks and chargeMax are separate integer keys, one for time per heart and one for the
     * heart cap. Their defaults are 10 ticks and 10 hearts.
     */
    public static final ModConfigSpec.IntValue CHARGE_TICKS = COMMON_BUILDER
            .comment("Ticks needed to charge one heart of Life Gift or Scales while the key is held.")
            .translation("spirit_form.configuration.chargeTicks")
            .defineInRange("chargeTicks", 10, 1, 200);

    public static final ModConfigSpec.IntValue CHARGE_MAX = COMMON_BUILDER
            .comment("Maximum charge (in hearts) of Life Gift and Scales.")
            .translation("spirit_form.configuration.chargeMax")
            .defineInRange("chargeMax", 10, 1, 40);

    public static final ModConfigSpec.DoubleValue CHARGE_RANGE = COMMON_BUILDER
            .comment("How far (in blocks) the ball of Life Gift or Scales flies.")
            .translation("spirit_form.configuration.chargeRange")
            .defineInRange("chargeRange", 32.0D, 4.0D, 128.0D);

    /**
     * This is the only value defined on CLIENT_BUILDER, so it belongs to CLIENT_SPEC and not to
     * COMMON_SPEC.
     */
    public static final ModConfigSpec.DoubleValue HIGHLIGHT_RADIUS = CLIENT_BUILDER
            .comment("Radius (in blocks) in which mobs are highlighted at Darkness level 15.")
            .translation("spirit_form.configuration.highlightRadius")
            .defineInRange("highlightRadius", 30.0D, 1.0D, 128.0D);

    /**
     * Each build must run after all define calls on its builder. Because these lines come after
     * every field in textual order, each spec contains all keys declared above.
     */
    public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();
    public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    /**
     * Accepts any Number whose int value lies in 0..1000 and rejects anything else. Fractions are
     * judged by the truncated int, so 12.7 is tested as 12.
     */
    private static boolean validateCost(Object value) {
        return value instanceof Number n && n.intValue() >= 0 && n.intValue() <= 1000;
    }

    /**
     * The class only holds static settings and is never instantiated.
     */
    private Config() {
    }
}
