// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named value a block state carries. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The values the property can take, the first being the one a fresh state has. */
    public abstract List<T> getPossibleValues();

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
