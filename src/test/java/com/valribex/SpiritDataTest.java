/*
 * Round-trips SpiritData through its saved-tag codec and its network stream codec, both fed one
 * fully set sample record. The saved form must rebuild an equal record, fill missing keys from
 * DEFAULT and clamp out-of-range levels.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import org.junit.jupiter.api.Test;

/** The player's Spirit state as it is saved with the player and synced to the client. */
class SpiritDataTest {
    /**
     * The ability field is a bit mask with one bit per ability ordinal, here Step and Gaze.
     */
    private static final SpiritData DATA = new SpiritData(true, true, false, 15, 7, 3,
            (1 << SpiritAbility.STEP.ordinal()) | (1 << SpiritAbility.GAZE.ordinal()), true, false, true, false);

    @Test
    void savedDataReadsBackAndMissingKeysTakeTheDefaults() {
        Tag saved = SpiritData.CODEC.encode(DATA);
        assertEquals(DATA, SpiritData.CODEC.decode(saved));
        assertEquals(SpiritData.DEFAULT, SpiritData.CODEC.decode(new CompoundTag()));

        CompoundTag outOfRange = new CompoundTag();
        // Movement 40 is read back as the maximum 15, and darkness -2 as the minimum 1.
        outOfRange.putInt("movement", 40);
        outOfRange.putInt("darkness", -2);
        SpiritData clamped = SpiritData.CODEC.decode(outOfRange);
        assertEquals(15, clamped.movement());
        assertEquals(1, clamped.darkness());
    }

    @Test
    void syncedBytesReadBackInOrder() {
        ByteBuf buf = Unpooled.buffer();
        SpiritData.STREAM_CODEC.encode(buf, DATA);
        SpiritData.STREAM_CODEC.encode(buf, SpiritData.DEFAULT);
        assertEquals(DATA, SpiritData.STREAM_CODEC.decode(buf));
        assertEquals(SpiritData.DEFAULT, SpiritData.STREAM_CODEC.decode(buf));
        // Two records written back to back are read in order, with nothing left over in the
        // buffer.
        assertEquals(0, buf.readableBytes());
    }
}
