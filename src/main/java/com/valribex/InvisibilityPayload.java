/*
 * A client-to-server signal with no fields that asks the server to make the sending player
 * invisible. Its handler runs on the main thread and acts only when the sender is a server player.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Клиент -> сервер: игрок нажал клавишу невидимости. */
public record InvisibilityPayload() implements CustomPacketPayload {

    public static final Type<InvisibilityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("spirit_form", "invisibility"));

    /**
     * StreamCodec.unit writes no bytes and always decodes to this one shared instance, so the
     * payload type alone carries the whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, InvisibilityPayload> STREAM_CODEC =
            StreamCodec.unit(new InvisibilityPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(InvisibilityPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SpiritInvisibility.activate(player);
            }
        });
    }
}
