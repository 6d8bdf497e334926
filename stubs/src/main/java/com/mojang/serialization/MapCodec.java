// Stand-in for the host API (Mojang DataFixerUpper): one named entry of a record codec.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(tag -> decode(tag), (o, tag) -> encode(getter.apply(o), tag));
    }

    /** Host: writes the entry into the record's compound. */
    public void encode(A value, CompoundTag into) {
        into.put(name, codec.encode(value));
    }

    /** Host: reads the entry, or the default when it is absent. */
    public A decode(CompoundTag from) {
        Tag tag = from.get(name);
        if (tag == null) return defaultValue;
        try {
            return codec.decode(tag);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
        }
    }
}
