package com.valribex;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * An upgrade, reset or toggle action picked on the client and handled by the server.
 */
public record UpgradeSpiritPayload(int action) implements CustomPacketPayload {

    /** Unlock the spirit form. */
    public static final int UNLOCK = 0;
    /** Base of the per-branch reset actions (see {@link #resetActionFor}). */
    public static final int RESET_BASE = 10;
    /** Base of the per-ability actions (see {@link #abilityActionFor}). */
    public static final int ABILITY_BASE = 20;
    /** Flip the instinct perk. */
    public static final int TOGGLE_INSTINCT = 50;
    /** Flip the Icy Touch passive. */
    public static final int TOGGLE_ICY = 51;
    /** Flip the Presence passive. */
    public static final int TOGGLE_PRESENCE = 52;
    /** Flip the Gaze passive. */
    public static final int TOGGLE_GAZE = 53;

    public static final Type<UpgradeSpiritPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("spirit_form", "upgrade_spirit"));

    public static final StreamCodec<RegistryFriendlyByteBuf, UpgradeSpiritPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, UpgradeSpiritPayload::action,
                    UpgradeSpiritPayload::new);

    /**
     * Branch actions run from 1 up. Branch ordinal 2 gives action 3, and its reset action is 12.
     * The branch count must stay under 10 so these never reach RESET_BASE.
     */
    public static int actionFor(SpiritBranch branch) {
        return branch.ordinal() + 1;
    }

    public static SpiritBranch branchFor(int action) {
        // Returns null for UNLOCK (0) and for anything past the last branch.
        return branchAt(action - 1);
    }

    public static int resetActionFor(SpiritBranch branch) {
        return RESET_BASE + branch.ordinal();
    }

    public static SpiritBranch resetBranchFor(int action) {
        return branchAt(action - RESET_BASE);
    }

    /**
     * Ability actions run from 20 up. Fewer than 30 abilities keep them clear of TOGGLE_INSTINCT.
     */
    public static int abilityActionFor(SpiritAbility ability) {
        return ABILITY_BASE + ability.ordinal();
    }

    /** @return the ability an action targets, or null if out of range. */
    public static SpiritAbility abilityFor(int action) {
        int index = action - ABILITY_BASE;
        SpiritAbility[] all = SpiritAbility.values();
        return (index >= 0 && index < all.length) ? all[index] : null;
    }

    private static SpiritBranch branchAt(int index) {
        // Client-sent numbers may be anything. Out-of-range values give null instead of an
        // exception.
        SpiritBranch[] all = SpiritBranch.values();
        return (index >= 0 && index < all.length) ? all[index] : null;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(UpgradeSpiritPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // The raw action number goes straight to SpiritUpgrades, which does the range checks.
            SpiritUpgrades.handle(player, payload.action());
        }
    }
}
