// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** A free compound tag on an item stack; kept as a private copy. */
public final class CustomData {
    /** Host: saves the compound as it is. */
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public Tag encode(CustomData value) {
            return value.copyTag();
        }

        @Override
        public CustomData decode(Tag tag) {
            if (!(tag instanceof CompoundTag compound)) throw new IllegalArgumentException("Not a compound: " + tag);
            return of(compound);
        }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData c && c.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
