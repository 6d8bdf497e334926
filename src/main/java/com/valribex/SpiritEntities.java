/*
 * Registers the soul shard entity type in the spirit_form namespace through a deferred register.
 * That register must be attached to the mod event bus, which ValriBex's constructor does, before
 * SOUL_SHARD resolves.
 */
package com.valribex;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom entity types. */
public final class SpiritEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "spirit_form");

    /**
     * Hitbox 0.9 wide and 1.6 tall, immune to fire, not summonable by command, tracked within 10
     * chunks and synced every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SoulShardEntity>> SOUL_SHARD =
            ENTITY_TYPES.register("soul_shard", () -> EntityType.Builder
                    .<SoulShardEntity>of(SoulShardEntity::new, MobCategory.MISC)
                    .sized(0.9F, 1.6F)
                    .fireImmune()
                    .noSummon()
                    .clientTrackingRange(10)
                    .updateInterval(20)
                    .build("soul_shard"));

    private SpiritEntities() {
    }
}
