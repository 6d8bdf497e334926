/*
 * An empty packet whose arrival toggles possession for the sending player by calling
 * SpiritPossession.toggle on the main game thread. It carries no data, so the packet's id alone
 * decides what the server does.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent client→server: toggles possession on the server. */
public record PossessPayload() implements CustomPacketPayload {
    public static final Type<PossessPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "possess"));
    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, which works
     * because the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PossessPayload> STREAM_CODEC =
            StreamCodec.unit(new PossessPayload());

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleData(final PossessPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SpiritPossession.toggle(player);
            }
        });
    }
}
