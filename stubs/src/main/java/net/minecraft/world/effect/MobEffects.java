// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

/**
 * In the game these constants are registered Holder<MobEffect> values, not bare effects.
 */
public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = of("slowness");
    public static final MobEffect INVISIBILITY = of("invisibility");
    public static final MobEffect NIGHT_VISION = of("night_vision");
    public static final MobEffect WITHER = of("wither");
    public static final MobEffect DARKNESS = of("darkness");

    private MobEffects() {
    }

    private static MobEffect of(String name) {
        return new MobEffect(ResourceLocation.withDefaultNamespace(name));
    }
}
