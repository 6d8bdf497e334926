// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    private static final Map<Block, ResourceLocation> IDS = new LinkedHashMap<>();

    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f)));
    public static final Block WATER = register("water",
            new LiquidBlock(Properties.of().noCollission().replaceable().strength(100f)));
    public static final Block LAVA = register("lava",
            new LiquidBlock(Properties.of().noCollission().replaceable().strength(100f).lightLevel(state -> 15)));
    public static final Block FROSTED_ICE = register("frosted_ice", new FrostedIceBlock(Properties.of().strength(0.5f)));
    public static final Block MAGMA_BLOCK = register("magma_block",
            new MagmaBlock(Properties.of().strength(0.5f).lightLevel(state -> 3)));

    private Blocks() {
    }

    /**
     * The game's register writes into BuiltInRegistries.BLOCK, but this stub only records the id
     * in IDS, which Block.toString falls back to.
     */
    private static Block register(String name, Block block) {
        IDS.put(block, ResourceLocation.withDefaultNamespace(name));
        return block;
    }

    static ResourceLocation idOf(Block block) {
        return IDS.get(block);
    }
}
