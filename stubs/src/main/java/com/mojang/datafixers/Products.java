// Stand-in for the host API (Mojang DataFixerUpper): the grouped fields of a record codec.
package com.mojang.datafixers;

import java.util.List;

import com.mojang.datafixers.util.Function11;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {
    }

    public record P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(
            RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
            RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
            RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {

        /** The record codec: decodes every field and builds the record with the constructor. */
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                                              Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
            // In this stub each field reads and writes a tag directly and decoding returns plain
            // values, unlike DataFixerUpper, where codecs go through DynamicOps and report
            // failures in a DataResult.
            return new RecordCodecBuilder<>(
                    tag -> constructor.apply(t1.decode(tag), t2.decode(tag), t3.decode(tag), t4.decode(tag),
                            t5.decode(tag), t6.decode(tag), t7.decode(tag), t8.decode(tag), t9.decode(tag),
                            t10.decode(tag), t11.decode(tag)),
                    (value, tag) -> fields.forEach(field -> field.encode(value, tag)));
        }
    }
}
