package com.valribex;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The placed Soul Catcher. A full catcher placed while crouching moves its mob into the block
 * entity and lights up; the loot table gives the catcher back with that mob when broken.
 */
public class SoulCatcherBlock extends Block implements EntityBlock {
    /** Lit while a mob is held inside. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public SoulCatcherBlock(Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SoulCatcherBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        CompoundTag mob = SoulCatcherItem.stored(stack);
        if (mob != null && level.getBlockEntity(pos) instanceof SoulCatcherBlockEntity catcher) {
            catcher.setMob(mob);
            level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
        }
    }
}
