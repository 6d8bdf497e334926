// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

/** A kind of data an item stack can carry; its codec (null: not saved) writes it with the stack. */
public final class DataComponentType<T> {
    private final Codec<T> codec;

    public DataComponentType(Codec<T> codec) {
        this.codec = codec;
    }

    /** Host: the codec the value is saved with, or null. */
    public Codec<T> codec() {
        return codec;
    }
}
