// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Holds one value per attachment type; a missing one is created from the type's default on first read. */
public abstract class AttachmentHolder {
    /** Key of the compound the attachments are saved under. */
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private static final Logger LOGGER = LoggerFactory.getLogger(AttachmentHolder.class);

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.get());
    }

    /** Sets the value and answers the previous one (null when there was none). */
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, data);
    }

    /** Host: writes every attachment with a codec under {@link #ATTACHMENTS_NBT_KEY}, by its registry id. */
    public void saveAttachments(CompoundTag tag) {
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec == null) return;
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id == null) {
                LOGGER.warn("Attachment type not registered, not saved: {}", value);
                return;
            }
            saved.put(id.toString(), encode(type, value));
        });
        if (!saved.getAllKeys().isEmpty()) tag.put(ATTACHMENTS_NBT_KEY, saved);
    }

    /** Host: reads what saveAttachments wrote; unknown ids and values that do not decode are skipped. */
    public void loadAttachments(CompoundTag tag) {
        CompoundTag saved = tag.getCompound(ATTACHMENTS_NBT_KEY);
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type == null || type.codec == null) {
                LOGGER.warn("Unknown attachment type {}, skipped", key);
                continue;
            }
            try {
                attachments.put(type, type.codec.decode(saved.get(key)));
            } catch (IllegalArgumentException e) {
                LOGGER.error("Could not read attachment {}: {}", key, e.getMessage());
            }
        }
    }

    /** Host: gives this (new) holder a copy, through the codec, of every copyOnDeath attachment of the old one. */
    public void copyOnDeathFrom(AttachmentHolder old) {
        old.attachments.forEach((type, value) -> {
            if (type.copyOnDeath) attachments.put(type, copy(type, value));
        });
    }

    /** Host: sends every attachment with a sync codec to the holder on the other side, through its bytes. */
    public void syncTo(AttachmentHolder other) {
        attachments.forEach((type, value) -> {
            if (type.syncCodec != null) other.attachments.put(type, sync(type, value));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec.encode((T) value);
    }

    private static <T> T copy(AttachmentType<T> type, Object value) {
        return type.codec.decode(encode(type, value));
    }

    @SuppressWarnings("unchecked")
    private static <T> T sync(AttachmentType<T> type, Object value) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = type.syncCodec;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        try {
            codec.encode(buf, (T) value);
            return codec.decode(buf);
        } finally {
            buf.release();
        }
    }
}
