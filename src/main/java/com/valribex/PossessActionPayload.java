/*
 * Decodes one VarInt action code from a custom packet and, on the main game thread, passes it with
 * the sending server player to SpiritPossession.act. The record has a single field, so the codec
 * reads and writes only that value.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** An action from your hijacked body, handled on the server. */
public record PossessActionPayload(int action) implements CustomPacketPayload {
    /**
     * Both sides tell this packet apart from others by the spirit_form:possess_action id, so it
     * must stay unique among the mod's payload ids.
     */
    public static final Type<PossessActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "possess_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PossessActionPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, PossessActionPayload::action, PossessActionPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleData(final PossessActionPayload payload, final IPayloadContext context) {
        // enqueueWork moves the body onto the main game thread, because payload handlers may run
        // on the network thread, where game state should not be touched.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SpiritPossession.act(player, payload.action());
            }
        });
    }
}
