/*
 * Sets up player accessory rendering on the client. The layer-definition handler registers the
 * necklace model under its location, and the add-layers handler attaches necklace and bracelet
 * layers to each player renderer so the accessories draw on both skin models.
 */
package com.valribex;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-side render setup. Registers the necklace model layer and attaches the
 * {@link NecklaceLayer} / {@link BraceletLayer} to every player skin renderer.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class SpiritClientRender {
    private SpiritClientRender() {
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // NecklaceLayer takes its model from the entity model set, which only holds this layer
        // once its definition has been registered here.
        event.registerLayerDefinition(NecklaceModel.LAYER_LOCATION, NecklaceModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model skin : event.getSkins()) {
            // Skins whose renderer is not a PlayerRenderer are skipped and get no layers.
            if (event.getSkin(skin) instanceof PlayerRenderer playerRenderer) {
                playerRenderer.addLayer(new NecklaceLayer(playerRenderer, event.getEntityModels()));
                playerRenderer.addLayer(new BraceletLayer(playerRenderer));
            }
        }
    }
}
