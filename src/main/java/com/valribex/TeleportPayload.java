/*
 * Carries an empty client request to start the spirit teleport; the unit codec writes no bytes and
 * always decodes to the same instance.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client request to activate the spirit teleport. */
public record TeleportPayload() implements CustomPacketPayload {

    public static final Type<TeleportPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "teleport"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportPayload> STREAM_CODEC =
            StreamCodec.unit(new TeleportPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(TeleportPayload payload, IPayloadContext context) {
        // The work is queued onto the server thread before the player is touched, and a sender
        // that is not a ServerPlayer is ignored.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SpiritTeleport.activate(player);
            }
        });
    }
}
