/*
 * Carries the player's live steering input from the client to the server: forward and strafe
 * amounts, a jump flag, yaw and pitch. On the main game thread the handler passes the whole
 * decoded record, with the sending server player, to SpiritPossession.setInput.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Live movement input steering your hijacked body. */
public record PossessInputPayload(float forward, float strafe, boolean jump, float yaw, float pitch)
        implements CustomPacketPayload {
    public static final Type<PossessInputPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "possess_input"));
    /**
     * Four floats and a boolean are written in the order listed, and composite reads them back in
     * that same order into the canonical constructor, so reordering either list breaks decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PossessInputPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, PossessInputPayload::forward,
                    ByteBufCodecs.FLOAT, PossessInputPayload::strafe,
                    ByteBufCodecs.BOOL, PossessInputPayload::jump,
                    ByteBufCodecs.FLOAT, PossessInputPayload::yaw,
                    ByteBufCodecs.FLOAT, PossessInputPayload::pitch,
                    PossessInputPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleData(final PossessInputPayload payload, final IPayloadContext context) {
        // The work is queued onto the main thread before it touches the player, and it is skipped
        // when the receiving side's player is not a ServerPlayer.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                SpiritPossession.setInput(player, payload);
            }
        });
    }
}
