/*
 * Carries a client's press or release of one Spirit Form ability to the server as an index plus a
 * flag, and acts on it there. The handler treats the index as a position in SpiritAbility's
 * declaration order and ignores indices out of range and senders that are not server players.
 * Touch, Life Gift and Scales receive both press and release; the other handled abilities act only
 * on press.
 */
package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Клиент -> сервер: нажатие/отпускание одной из способностей Формы Призрака. */
public record AbilityPayload(int ability, boolean pressed) implements CustomPacketPayload {

    public static final Type<AbilityPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("spirit_form", "ability"));

    /**
     * The index is written as a VAR_INT and then the flag. Decoding rebuilds the record through
     * its canonical constructor in the same order, so client and server must agree on this layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, AbilityPayload::ability,
                    ByteBufCodecs.BOOL, AbilityPayload::pressed,
                    AbilityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(AbilityPayload payload, IPayloadContext context) {
        // The ability calls change player and world state, so enqueueWork moves them from the
        // network thread onto the main thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            SpiritAbility[] values = SpiritAbility.values();
            // Guards the array lookup. With 8 constants, for example, an index of 8 or -1 is
            // dropped instead of throwing.
            if (payload.ability() < 0 || payload.ability() >= values.length) return;
            SpiritAbility ability = values[payload.ability()];
            switch (ability) {
                // Touch and the charge abilities receive the raw flag, so a key release reaches
                // them too.
                case TOUCH -> SpiritTouch.set(player, payload.pressed());
                case VANISH -> { if (payload.pressed()) SpiritInvisibility.activate(player); }
                case STEP -> { if (payload.pressed()) SpiritTeleport.activate(player); }
                case POSSESSION -> { if (payload.pressed()) SpiritPossession.toggle(player); }
                case DELIRIUM -> { if (payload.pressed()) SpiritDelirium.activate(player); }
                case IMMUNITY -> { if (payload.pressed()) SpiritImmunity.activate(player); }
                case LIFE_GIFT, SCALES -> SpiritCharge.set(player, ability, payload.pressed());
                // Constants not listed above have no server action here.
                default -> {}
            }
        });
    }
}
