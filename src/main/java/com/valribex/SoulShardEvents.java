/*
 * When a player whose spirit data has both instinct and unlocked set dies without keepInventory,
 * their non-empty inventory stacks are moved into a newly spawned soul shard entity at the death
 * spot, and the inventory is cleared. The shard is then registered in the server-wide
 * SoulShardIndex. The index returns the owner's oldest shard ids beyond the configured limit, and
 * those entities are discarded in whichever level holds them. Finally the player is told where the
 * new shard lies.
 */
package com.valribex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "spirit_form")
public final class SoulShardEvents {
    private SoulShardEvents() {
    }

    /**
     * Lowest priority makes this run after listeners registered at higher priorities for the same
     * death event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        SpiritData data = ValriBexState.get(player);
        if (!(data.instinct() && data.unlocked())) {
            return;
        }
        if (level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return; // Minecraft already preserved the inventory; do not duplicate it.
        }

        Inventory inventory = player.getInventory();
        List<CompoundTag> items = new ArrayList<>();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                CompoundTag tag = (CompoundTag) stack.save(level.registryAccess());
                // The slot index is stored with each saved stack so the shard's contents keep
                // every item's original inventory position.
                tag.putInt("Slot", slot);
                items.add(tag);
            }
        }
        // With nothing to store, no shard is spawned or registered.
        if (items.isEmpty()) {
            return;
        }

        SoulShardEntity shard = new SoulShardEntity(SpiritEntities.SOUL_SHARD.get(), level);
        // The shard is placed at least two blocks above the world's minimum build height. With a
        // minimum of -64, a player dying at y -90 gets a shard at y -62.
        double y = Math.max(player.getY(), level.getMinBuildHeight() + 2.0);
        shard.moveTo(player.getX(), y, player.getZ(), 0f, 0f);
        shard.setContents(player.getUUID(), items);
        if (!level.addFreshEntity(shard)) {
            return; // the shard could not be spawned, so the inventory is left as it is
        }
        // The inventory is cleared only after the spawn succeeded, so the items end up in exactly
        // one place.
        inventory.clearContent();
        List<UUID> removed = SoulShardIndex.get(level.getServer())
            .register(player.getUUID(), shard.getUUID(), Config.SOUL_SHARD_LIMIT.get());
        // Evicted shards may sit in another dimension, so every server level is searched for each
        // id.
        for (UUID id : removed) {
            for (ServerLevel world : level.getServer().getAllLevels()) {
                Entity old = world.getEntity(id);
                if (old != null) {
                    old.discard();
                }
            }
        }
        player.sendSystemMessage(Component.translatable("message.spirit_form.shard.created",
            String.valueOf(Math.round(shard.getX())), String.valueOf(Math.round(shard.getY())), String.valueOf(Math.round(shard.getZ())),
            level.dimension().location().toString()));
    }
}
