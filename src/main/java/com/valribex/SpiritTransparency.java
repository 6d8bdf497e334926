package com.valribex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

/**
 * Stato condiviso per rendere traslucido il corpo dello spirito.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT)
public class SpiritTransparency {
    /** true mentre si sta rendendo il corpo dello spirito. */
    public static boolean RENDERING_SPIRIT_PLAYER = false;

    /** Tinta bianca al 60% di opacità usata mentre si rende il corpo. */
    public static final int GHOST_COLOR = 0x99FFFFFF;

    /**
     * Static state only; no instances.
     */
    private SpiritTransparency() {
    }

    /** A player in the form or invisible, as {@link NecklaceLayer} decides, is drawn as a ghost until Post. */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        SpiritData data = ValriBexState.get(event.getEntity());
        RENDERING_SPIRIT_PLAYER = data.active() || data.invisible();
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        RENDERING_SPIRIT_PLAYER = false;
    }
}
