package com.valribex;

import java.util.List;

/**
 * All of the branch's numbers in one place.
 * <ul>
 *   <li><b>1–5</b> — from a slow walk (3.0 blocks/second) up to walking speed.</li>
 *   <li><b>6–10</b> — from walking speed up to sprinting speed.</li>
 *   <li><b>11–14</b> — 15% over sprinting at 11, 5% more per level.</li>
 *   <li><b>15</b> — double sprinting speed.</li>
 * </ul>
 */
public final class SpiritBalance {

    private SpiritBalance() {
    }

    public static final int MAX_LEVEL = 15;

    /** Vanilla player fly speed. */
    public static final float DEFAULT_FLY_SPEED = 0.05F;

    // Reference speeds in blocks per second.
    private static final double SLOW_WALK_BPS = 3.0;  // L1: a slow walk
    private static final double WALK_BPS = 4.317;     // L5: a walk
    private static final double SPRINT_BPS = 5.612;   // L10: a sprint
    /** Blocks per second per unit of fly speed. */
    private static final double BPS_PER_FLY_SPEED = 202.0;

    // Exhaustion per block.
    private static final double HUNGER_SPRINT_JUMP = 0.15; // L1
    private static final double HUNGER_SPRINT = 0.1;       // L5
    private static final double HUNGER_WALK = 0.03;        // L10
    private static final double HUNGER_HALF_WALK = 0.015;  // L15

    public static int clamp(int level) {
        // Anything below 1, including 0 and negatives, becomes 1; anything above 15 becomes 15.
        return Math.max(1, Math.min(MAX_LEVEL, level));
    }

    /** The cost of reaching {@code level}, taken from the config table. */
    public static int cost(int level) {
        level = clamp(level);
        try {
            List<? extends Number> costs = Config.LEVEL_COSTS.get();
            // Levels past the end of the configured table cost their own level number. The same
            // applies to an empty table.
            if (level > costs.size()) {
                return level; // linear fallback for anything beyond the configured table
            }
            // Entry 0 is the cost of level 1. Negative entries count as 0.
            return Math.max(0, costs.get(level - 1).intValue());
        } catch (IllegalStateException configNotLoadedYet) {
            return level;
        }
    }

    /** Total cost of raising one branch to {@code level}. */
    public static int branchSpent(int level) {
        int total = 0;
        // Starts at 2 because level 1 is free. With the fallback costs, level 3 totals 2 + 3 = 5.
        for (int i = 2; i <= clamp(level); i++) {
            total += cost(i);
        }
        return total;
    }

    /** Total cost invested across all branches. */
    public static int branchesSpent(SpiritData data) {
        int total = 0;
        for (SpiritBranch branch : SpiritBranch.values()) {
            total += branchSpent(data.level(branch));
        }
        return total;
    }

    // ---- movement speed --------------------------------------------------

    /** Target ground speed for the given level, in blocks per second. */
    public static double speedBlocksPerSecond(int level) {
        level = clamp(level);
        if (level <= 5) {
            // Level 3 is halfway: 3.0 + 1.317 × 0.5 = 3.6585 blocks per second.
            return lerp(SLOW_WALK_BPS, WALK_BPS, (level - 1) / 4.0);
        }
        if (level <= 10) {
            return lerp(WALK_BPS, SPRINT_BPS, (level - 5) / 5.0);
        }
        if (level <= 14) {
            // +15% over sprinting at 11, 5% more per level after that.
            double accel = 0.15 + 0.05 * (level - 11);
            return SPRINT_BPS * (1.0 + accel);
        }
        return SPRINT_BPS * 2.0;
    }

    /** Flying speed matching the ground speed curve. */
    public static float flySpeed(int level) {
        // Level 10 gives 5.612 / 202, about 0.0278. Level 15 gives about 0.0556, just over the
        // vanilla 0.05.
        return (float) (speedBlocksPerSecond(level) / BPS_PER_FLY_SPEED);
    }

    // ---- exhaustion ------------------------------------------------------

    public static double exhaustionPerBlock(int level) {
        level = clamp(level);
        if (level <= 5) {
            return lerp(HUNGER_SPRINT_JUMP, HUNGER_SPRINT, (level - 1) / 4.0);
        }
        if (level <= 10) {
            return lerp(HUNGER_SPRINT, HUNGER_WALK, (level - 5) / 5.0);
        }
        // Falls from 0.03 at 10 to 0.015 at 15. Level 13 gives 0.021.
        return lerp(HUNGER_WALK, HUNGER_HALF_WALK, (level - 10) / 5.0);
    }

    // ---- darkness --------------------------------------------------------

    /** Whether darkness stays on the whole time in form, levels 1–5. */
    public static boolean darknessConstantInForm(int level) {
        return clamp(level) <= 5;
    }

    /** Seconds of darkness in form; 0 when absent. */
    public static int darknessInFormSeconds(int level) {
        level = clamp(level);
        // 6–9: 2 → 1 minute. 10: 30 seconds. 11–14: 25 → 10.
        if (level >= 6 && level <= 9) {
            // Level 6 gives 120 seconds and level 9 gives 60.
            return 120 - 20 * (level - 6);
        }
        if (level == 10) {
            return 30;
        }
        if (level >= 11 && level <= 14) {
            // Level 11 gives 25 seconds and level 14 gives 10. Levels 1–5 and 15 return 0; levels
            // 1–5 are covered by the constant flag.
            return 25 - 5 * (level - 11);
        }
        return 0;
    }

    /** Seconds of darkness that linger after leaving spirit form. */
    public static int darknessAfterSeconds(int level) {
        return switch (clamp(level)) {
            case 1 -> 30;
            case 2 -> 20;
            case 3 -> 10;
            case 4 -> 5;
            // Level 5 and above leave no lingering darkness.
            default -> 0;
        };
    }

    public static boolean highlightsMobs(int level) {
        return clamp(level) >= 15;
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
