package com.valribex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Holds a player's stored inventory. Only its owner (or an op) restores it. Every 40 ticks it checks
 *  itself against the owner's per-world cap (Config.SOUL_SHARD_LIMIT) and is removed if it no longer
 *  fits. The stored inventory sits in NBT so it survives a reload. */
public class SoulShardEntity extends Entity {

    /** Who owns it, or null. Restore is restricted to this player (ops bypass); the cap is also
     *  counted against this UUID. */
    private UUID owner;
    /**
     * Saved ItemStack tags, each with an int "Slot" used to put the item back where it was.
     */
    private final List<CompoundTag> items = new ArrayList<>();

    public SoulShardEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;        // floats in place; never falls, never collides
        this.setNoGravity(true);
    }

    /**
     * The given tags are kept as they are, not copied.
     */
    public void setContents(UUID owner, List<CompoundTag> contents) {
        this.owner = owner;
        this.items.clear();
        this.items.addAll(contents);
    }

    /** The owner's UUID, or null. */
    public UUID getOwner() { return owner; }

    /**
     * Nothing is synced, so owner and items exist only on the server.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // Pickable, for "right-click to restore"; never pushed and ignores all damage.
    @Override public boolean isPickable() { return !this.isRemoved(); }
    @Override public boolean isPushable() { return false; }
    /**
     * Always returning false means no damage source can kill the shard.
     */
    @Override public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel server)) return;

        // Smoke cloud around the shard.
        server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 0.8, this.getZ(),
                2, 0.25D, 0.5D, 0.25D, 0.01D);
        if (this.tickCount % 2 == 0) {
            server.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.5, this.getZ(),
                    3, 0.3D, 0.6D, 0.3D, 0.02D);
        }

        // Every 40 ticks, check this shard still fits under the owner's cap.
        if (this.owner != null && this.tickCount % 40 == 20) {
            // The check runs at tick 20, 60, 100 and so on, starting 20 ticks after spawn. A shard
            // that no longer fits is discarded without being removed from the index here.
            if (!SoulShardIndex.get(server.getServer())
                    .keep(this.owner, this.getUUID(), Config.SOUL_SHARD_LIMIT.get())) {
                // Over the cap: remove it.
                this.discard();
            }
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The client just reports success. All restoring happens on the server.
        if (this.level().isClientSide()) return InteractionResult.SUCCESS;
        // Only the main hand is handled, so one click cannot restore twice.
        if (hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.PASS;
        }
        // Only the owner (or an op) may restore it. Anyone else gets told, and the shard stays.
        if (this.owner != null && !this.owner.equals(player.getUUID()) && !player.hasPermissions(2)) {
            sp.displayClientMessage(Component.translatable("message.spirit_form.shard.not_yours"), true);
            return InteractionResult.SUCCESS;
        }
        restore(sp);
        return InteractionResult.SUCCESS;
    }

    private void restore(ServerPlayer player) {
        HolderLookup.Provider registries = this.level().registryAccess();
        Inventory inventory = player.getInventory();

        for (CompoundTag saved : this.items) {
            // Empty or unparseable entries come back empty and are skipped.
            ItemStack stack = ItemStack.parseOptional(registries, saved);
            // Put it back in its own slot when that slot is free; otherwise it goes wherever fits.
            if (stack.isEmpty()) continue;
            // A missing "Slot" reads as 0.
            int slot = saved.getInt("Slot");
            if (slot >= 0 && slot < inventory.getContainerSize() && inventory.getItem(slot).isEmpty()) {
                inventory.setItem(slot, stack);
                continue;
            }
            // add() shrinks the stack by what it inserted, so what is left is the overflow.
            inventory.add(stack);
            // Only spill what did not fit.
            if (!stack.isEmpty()) player.drop(stack, false);
        }

        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.SOUL, this.getX(), this.getY() + 0.8, this.getZ(),
                    24, 0.3D, 0.6D, 0.3D, 0.05D);
            server.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Collected — free this shard's slot in the owner's cap.
            if (this.owner != null) {
                // The owner's slot in the index is freed before discard.
                SoulShardIndex.get(server.getServer()).remove(this.owner, this.getUUID());
            }
        }
        player.displayClientMessage(Component.translatable("message.spirit_form.shard.restored"), true);
        SpiritAdvancements.grant(player, "shard");
        this.discard();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // With no owner, the cap check is skipped and anyone may restore.
        this.owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.items.clear();
        // A missing or wrongly typed list reads as empty.
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) this.items.add(list.getCompound(i));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.owner != null) tag.putUUID("Owner", this.owner);
        ListTag list = new ListTag();
        // The same tag objects are written out, not copies.
        list.addAll(this.items);
        tag.put("Items", list);
    }
}
