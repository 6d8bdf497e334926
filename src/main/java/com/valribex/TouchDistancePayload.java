/*
 * Sends a step count from the client to change the spirit touch distance. The count is encoded as
 * a VarInt, so small positive values take one byte, and the handler queues the change onto the
 * server thread for the sending player.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client request to adjust the spirit touch distance by a number of steps. */
public record TouchDistancePayload(int steps) implements CustomPacketPayload {

    public static final Type<TouchDistancePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "touch_distance"));

    /**
     * As a VarInt, a negative step count takes five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TouchDistancePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, TouchDistancePayload::steps,
                    TouchDistancePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(TouchDistancePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Steps pass through as received, with no range check made here.
                SpiritTouch.adjustDistance(player, payload.steps());
            }
        });
    }
}
