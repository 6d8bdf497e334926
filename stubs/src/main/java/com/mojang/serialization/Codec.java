// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.serialization;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

/** Turns a value into an NBT tag and back (the stand-in codecs work on NBT only). */
public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Tag encode(Boolean value) {
            return ByteTag.valueOf((byte) (value ? 1 : 0));
        }

        @Override
        public Boolean decode(Tag tag) {
            return number(tag).intValue() != 0;
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public Tag encode(Integer value) {
            return IntTag.valueOf(value);
        }

        @Override
        public Integer decode(Tag tag) {
            return number(tag).intValue();
        }
    };

    /** Host: the value as a tag. */
    Tag encode(A value);

    /** Host: the value read from a tag; IllegalArgumentException when the tag does not fit. */
    A decode(Tag tag);

    /** A named entry of a record; a missing entry decodes to defaultValue. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }

    private static Number number(Tag tag) {
        if (tag instanceof NumericTag n) return n.getAsNumber();
        throw new IllegalArgumentException("Not a number: " + tag);
    }
}
