package com.valribex;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only item wiring: registers the {@code spirit_form:filled} predicate for the Soul
 * Catcher so its icon can switch to the filled texture when it holds something.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SpiritClientItems {
    private SpiritClientItems() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registration on the main thread rather than the parallel setup
        // thread.
        event.enqueueWork(() -> ItemProperties.register(
                SpiritItems.SOUL_CATCHER.get(),
                ResourceLocation.fromNamespaceAndPath("spirit_form", "filled"),
                (stack, level, entity, seed) ->
                        SoulCatcherItem.isFull(stack) ? 1.0F : 0.0F));
    }
}
