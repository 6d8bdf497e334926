// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name);
    }

    @Override
    public List<Boolean> getPossibleValues() {
        return List.of(false, true);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
