// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.material;

/** The fluid in a block: none, or water/lava as a source or flowing. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false, false);

    private final boolean present;
    private final boolean source;

    public FluidState(boolean present, boolean source) {
        this.present = present;
        this.source = source;
    }

    public boolean isEmpty() {
        return !present;
    }

    public boolean isSource() {
        return source;
    }
}
