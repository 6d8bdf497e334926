// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.serialization.codecs;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Reads a value of type F from a record's compound and writes it from the record O. */
public final class RecordCodecBuilder<O, F> {
    private final Function<CompoundTag, F> decoder;
    private final BiConsumer<O, CompoundTag> encoder;

    public RecordCodecBuilder(Function<CompoundTag, F> decoder, BiConsumer<O, CompoundTag> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public F decode(CompoundTag tag) {
        return decoder.apply(tag);
    }

    public void encode(O value, CompoundTag tag) {
        encoder.accept(value, tag);
    }

    /** A codec of records stored as compounds, one entry per field. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public Tag encode(O value) {
                // Encodes only into NBT compounds, where the library's record codecs write through
                // any DynamicOps.
                CompoundTag tag = new CompoundTag();
                record.encode(value, tag);
                return tag;
            }

            @Override
            public O decode(Tag tag) {
                // A non-compound throws here, whereas the library's codecs return an error result
                // instead of throwing.
                if (!(tag instanceof CompoundTag compound)) throw new IllegalArgumentException("Not a compound: " + tag);
                return record.decode(compound);
            }
        };
    }

    public static final class Instance<O> {
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> Products.P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
            return new Products.P11<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
    }
}
