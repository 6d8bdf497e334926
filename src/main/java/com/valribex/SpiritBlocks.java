/*
 * Registers blocks and block entity types under the spirit_form namespace: one soul catcher block
 * and its block entity type. The block's light level comes from its LIT state (10 when lit, 0
 * otherwise), and pistons destroy it rather than push it. The block entity supplier calls
 * SOUL_CATCHER.get(), so it resolves only once blocks are registered.
 */
package com.valribex;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocks and their block entities.
 */
public final class SpiritBlocks {

    private SpiritBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("spirit_form");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "spirit_form");

    /** Gives off light while lit. */
    public static final DeferredBlock<SoulCatcherBlock> SOUL_CATCHER = BLOCKS.registerBlock(
            "soul_catcher",
            SoulCatcherBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.0f)
                    .sound(SoundType.LANTERN)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY)
                    .lightLevel(state -> state.getValue(SoulCatcherBlock.LIT) ? 10 : 0));

    /**
     * Passing null to build gives the type no data fixer.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SoulCatcherBlockEntity>> SOUL_CATCHER_BE =
            BLOCK_ENTITIES.register(
                    "soul_catcher",
                    () -> BlockEntityType.Builder.of(SoulCatcherBlockEntity::new, SOUL_CATCHER.get()).build(null));
}
