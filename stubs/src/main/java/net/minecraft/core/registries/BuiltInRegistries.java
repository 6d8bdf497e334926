// Stand-in for the host API (Minecraft 1.21.1): the built-in registries, filled when the mod's registers fire.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.key("block"), null);
    public static final Registry<Item> ITEM = new Registry<>(Registries.key("item"), () -> Items.AIR);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.key("entity_type"), null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
            new Registry<>(Registries.key("block_entity_type"), null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE =
            new Registry<>(Registries.key("data_component_type"), null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    /** Host: the order in which registration events fire (blocks before the items that name them). */
    public static final List<Registry<?>> IN_ORDER =
            List.of(BLOCK, ITEM, ENTITY_TYPE, BLOCK_ENTITY_TYPE, DATA_COMPONENT_TYPE, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }
}
