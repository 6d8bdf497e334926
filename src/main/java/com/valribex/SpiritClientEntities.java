package com.valribex;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-side entity renderer registration. The soul shard has no model of its own, so it
 * registers {@link NoopRenderer}.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SpiritClientEntities {
    private SpiritClientEntities() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer draws nothing, so the shard's entity type has a registered renderer but
        // stays invisible.
        event.registerEntityRenderer(SpiritEntities.SOUL_SHARD.get(), NoopRenderer::new);
    }
}
