/*
 * Carries an empty client request to switch the Spirit Form on or off; the unit codec sends no
 * bytes, and the handler passes the sending server player to ValriBex.toggle.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Ask the server to toggle the Spirit Form. */
public record ToggleSpiritPayload() implements CustomPacketPayload {

    public static final Type<ToggleSpiritPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "toggle_spirit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleSpiritPayload> STREAM_CODEC =
            StreamCodec.unit(new ToggleSpiritPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(ToggleSpiritPayload payload, IPayloadContext context) {
        // Only a ServerPlayer sender is acted on, and the call runs directly in the handler,
        // without enqueueWork.
        if (context.player() instanceof ServerPlayer player) {
            ValriBex.toggle(player);
        }
    }
}
