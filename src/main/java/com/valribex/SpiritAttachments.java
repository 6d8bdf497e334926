package com.valribex;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** One attachment holds the player's entire Spirit progression. */
public final class SpiritAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "spirit_form");

    /**
     * New players share DEFAULT. Data is saved with the player, synced to the client for
     * ValriBexState reads, and kept through respawn.
     */
    public static final Supplier<AttachmentType<SpiritData>> SPIRIT =
            ATTACHMENT_TYPES.register("spirit", () -> AttachmentType
                    .builder(() -> SpiritData.DEFAULT)
                    .serialize(SpiritData.CODEC)
                    .sync(SpiritData.STREAM_CODEC)
                    .copyOnDeath()
                    .build());

    private SpiritAttachments() {}
}
