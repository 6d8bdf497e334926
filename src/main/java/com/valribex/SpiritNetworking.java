/*
 * Registers nine client-to-server payload types when NeoForge collects payload handlers, pairing
 * each type with its stream codec for decoding and a lambda that passes the decoded payload and
 * its context to that payload's static handleData.
 */
package com.valribex;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Bound to the mod bus because RegisterPayloadHandlersEvent is a mod-bus event; on the game bus
 * this method would never run.
 */
@EventBusSubscriber(modid = "spirit_form", bus = EventBusSubscriber.Bus.MOD)
public class SpiritNetworking {
    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version for every payload registered below, and both connecting
        // sides must register the same version.
        final PayloadRegistrar registrar = event.registrar("1");
        // playToServer accepts these payloads only in the client-to-server direction, so the
        // server has no handler for sending them back.
        registrar.playToServer(ToggleSpiritPayload.TYPE, ToggleSpiritPayload.STREAM_CODEC,
                (payload, context) -> ToggleSpiritPayload.handleData(payload, context));
        registrar.playToServer(UpgradeSpiritPayload.TYPE, UpgradeSpiritPayload.STREAM_CODEC,
                (payload, context) -> UpgradeSpiritPayload.handleData(payload, context));
        registrar.playToServer(InvisibilityPayload.TYPE, InvisibilityPayload.STREAM_CODEC,
                (payload, context) -> InvisibilityPayload.handleData(payload, context));
        registrar.playToServer(TeleportPayload.TYPE, TeleportPayload.STREAM_CODEC,
                (payload, context) -> TeleportPayload.handleData(payload, context));
        registrar.playToServer(PossessPayload.TYPE, PossessPayload.STREAM_CODEC,
                (payload, context) -> PossessPayload.handleData(payload, context));
        registrar.playToServer(PossessInputPayload.TYPE, PossessInputPayload.STREAM_CODEC,
                (payload, context) -> PossessInputPayload.handleData(payload, context));
        registrar.playToServer(AbilityPayload.TYPE, AbilityPayload.STREAM_CODEC,
                (payload, context) -> AbilityPayload.handleData(payload, context));
        registrar.playToServer(TouchDistancePayload.TYPE, TouchDistancePayload.STREAM_CODEC,
                (payload, context) -> TouchDistancePayload.handleData(payload, context));
        registrar.playToServer(PossessActionPayload.TYPE, PossessActionPayload.STREAM_CODEC,
                (payload, context) -> PossessActionPayload.handleData(payload, context));
    }
}
