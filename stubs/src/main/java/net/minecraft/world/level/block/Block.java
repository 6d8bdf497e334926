// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.block;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    /** Flags of Level.setBlock: tell neighbours and clients (nothing listens here). */
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        this.defaultState = stateDefinition.any();
    }

    /** Names the properties of this block's states. */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    /** After a BlockItem placed this block. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Before a player's breaking removes this block. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    /** An entity standing on this block (called by entity movement). */
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /**
     * Host: what breaking the block drops: its loot table (data/&lt;ns&gt;/loot_table/blocks/&lt;path&gt;.json), each
     * entry once, with copy_custom_data from the block entity; its own item when it has no table.
     */
    public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        // The game runs the loot table through its loot system with conditions, counts and all
        // functions; this stub reads the JSON file from the classpath, makes one stack per entry
        // and applies only copy_custom_data.
        InputStream table = id == null ? null : Block.class.getClassLoader().getResourceAsStream(
                "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        if (table == null) {
            // A block without a table file drops its own item here, where the game drops nothing.
            Item item = asItem();
            return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
        }
        List<ItemStack> drops = new ArrayList<>();
        JsonObject root = JsonParser.parseReader(new InputStreamReader(table, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement pool : root.getAsJsonArray("pools")) {
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
                for (JsonElement function : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
                    copyCustomData(function.getAsJsonObject(), stack, level, blockEntity);
                }
                drops.add(stack);
            }
        }
        return drops;
    }

    private static void copyCustomData(JsonObject function, ItemStack stack, ServerLevel level, BlockEntity blockEntity) {
        if (!function.get("function").getAsString().equals("minecraft:copy_custom_data") || blockEntity == null) return;
        CompoundTag source = blockEntity.saveWithoutMetadata(level.registryAccess());
        CustomData current = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag data = current == null ? new CompoundTag() : current.copyTag();
        for (JsonElement element : function.getAsJsonArray("ops")) {
            JsonObject op = element.getAsJsonObject();
            // Source and target are read as top-level keys and the value always replaces, while
            // the game treats them as NBT paths and follows each op's mode.
            Tag value = source.get(op.get("source").getAsString());
            if (value != null) data.put(op.get("target").getAsString(), value.copy());
        }
        if (!data.getAllKeys().isEmpty()) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
    }

    /** Drops a stack as an item entity at the centre of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide && !stack.isEmpty()) {
            // The item spawns exactly at the centre, without the game's random offset or its
            // block-drops game rule check.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id != null ? id : Blocks.idOf(this)) + "}";
    }
}
