/*
 * Checks Spirit Form advancements on the server for unlocked players every fifth tick. A player in
 * active spirit form whose body overlaps block collisions earns "phase", and every 40 ticks the
 * lowest of three upgrade levels decides which tier advancements apply. The grant method looks
 * each one up by path.
 */
package com.valribex;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Server-side triggers for the Spirit Form advancements tab. */
@EventBusSubscriber(modid = "spirit_form")
public final class SpiritAdvancements {
    private SpiritAdvancements() {}

    public static void grant(ServerPlayer sp, String path) {
        MinecraftServer server = sp.getServer();
        if (server == null) return;
        AdvancementHolder adv = server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("spirit_form", path));
        if (adv == null) return;
        PlayerAdvancements pa = sp.getAdvancements();
        // The done-check makes repeated calls from the tick handler do nothing once an advancement
        // is complete.
        if (!pa.getOrStartProgress(adv).isDone()) pa.award(adv, "trigger");
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.tickCount % 5 != 0) return;
        SpiritData data = ValriBexState.get(sp);
        if (!data.unlocked()) return;

        if (data.active()) {
            // Overlapping any block collision shape = inside walls.
            AABB bb = sp.getBoundingBox().deflate(0.1);
            for (VoxelShape shape : sp.level().getBlockCollisions(sp, bb)) {
                if (!shape.isEmpty()) { grant(sp, "phase"); break; }
            }
        }
        // 40 is a multiple of 5, so this runs on every eighth pass that gets this far.
        if (sp.tickCount % 40 == 0) {
            // For example, hunger 12, movement 7 and darkness 20 give 7, which grants only
            // first_step.
            int lowest = Math.min(data.hunger(), Math.min(data.movement(), data.darkness()));
            if (lowest >= 5)  grant(sp, "first_step");
            if (lowest >= 10) grant(sp, "half_way");
            if (lowest >= 15) grant(sp, "king");
        }
    }
}
