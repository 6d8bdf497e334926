/*
 * Holds the captured mob's entity NBT for a placed soul catcher block. It saves that NBT with the
 * block under the Mob key and leaves the key out when empty, so a reload restores null.
 */
package com.valribex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SoulCatcherBlockEntity extends BlockEntity {
    /** The captured mob's entity NBT, or null when empty. */
    private CompoundTag mob;

    public SoulCatcherBlockEntity(BlockPos pos, BlockState state) {
        super(SpiritBlocks.SOUL_CATCHER_BE.get(), pos, state);
    }

    public CompoundTag getMob() { return mob; }

    public void setMob(CompoundTag mob) {
        // Keeping a copy means later edits to the caller's tag cannot change what the block holds.
        // setChanged marks the block dirty so the new contents get saved.
        this.mob = mob == null ? null : mob.copy();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (mob != null) {
            tag.put("Mob", mob);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing Mob entry, or one that is not a compound, is read as empty.
        this.mob = tag.contains("Mob", Tag.TAG_COMPOUND) ? tag.getCompound("Mob") : null;
    }
}
