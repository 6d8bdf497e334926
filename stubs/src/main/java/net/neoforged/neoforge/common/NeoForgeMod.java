// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;

public final class NeoForgeMod {
    /** A player whose value is above 0 may fly (Player.tick keeps Abilities.mayfly in step). */
    public static final Attribute CREATIVE_FLIGHT = new Attribute("neoforge.creative_flight", 0.0, 0.0, 1.0);

    private NeoForgeMod() {
    }
}
