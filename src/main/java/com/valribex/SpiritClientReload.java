/*
 * Hooks into client resource reloads so that every reload clears the SpiritIcons cache.
 */
package com.valribex;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

/**
 * Registers the client reload listener that clears {@link SpiritIcons}'s cache after a resource
 * reload.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SpiritClientReload {
    private SpiritClientReload() {
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // The cast picks the single-method ResourceManagerReloadListener form, so the lambda runs
        // on each reload and ignores the manager.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> SpiritIcons.clearCache());
    }
}
