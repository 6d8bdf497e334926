/*
 * Holds a player's Spirit form state as an immutable record: unlock, active and invisibility
 * flags, three branch levels, an ability bitmask and four boolean passives. The compact
 * constructor clamps each branch level to 1..SpiritBalance.MAX_LEVEL, and every copy made by the
 * with-methods or decoded by either codec passes through it. CODEC reads and writes named fields
 * whose defaults match DEFAULT, so missing keys fall back to a fresh state. STREAM_CODEC writes
 * the same eleven fields by position. Every change returns a new record.
 */
package com.valribex;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * All per-player Spirit state.
 *
 * <p>Branch levels are clamped to 1..15.
 */
public record SpiritData(boolean unlocked,
                         boolean active,
                         boolean invisible,
                         int hunger,
                         int movement,
                         int darkness,
                         /** bitmask of {@link SpiritAbility#bit()}. */
                         int abilities,
                         boolean instinct,
                         boolean icy,
                         boolean presence,
                         boolean gaze) {

    /**
     * Fresh state: all flags off, every branch at level 1 and an empty ability mask.
     */
    public static final SpiritData DEFAULT = new SpiritData(false, false, false, 1, 1, 1, 0, false, false, false, false);

    /**
     * Each optional default equals the matching DEFAULT value, so an empty map decodes to DEFAULT.
     * The order of the group entries must match the constructor's parameter order, because apply
     * passes them positionally to SpiritData::new.
     */
    public static final Codec<SpiritData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("unlocked", false).forGetter(SpiritData::unlocked),
            Codec.BOOL.optionalFieldOf("active", false).forGetter(SpiritData::active),
            Codec.BOOL.optionalFieldOf("invisible", false).forGetter(SpiritData::invisible),
            Codec.INT.optionalFieldOf("hunger", 1).forGetter(SpiritData::hunger),
            Codec.INT.optionalFieldOf("movement", 1).forGetter(SpiritData::movement),
            Codec.INT.optionalFieldOf("darkness", 1).forGetter(SpiritData::darkness),
            Codec.INT.optionalFieldOf("abilities", 0).forGetter(SpiritData::abilities),
            Codec.BOOL.optionalFieldOf("instinct", false).forGetter(SpiritData::instinct),
            Codec.BOOL.optionalFieldOf("icy", false).forGetter(SpiritData::icy),
            Codec.BOOL.optionalFieldOf("presence", false).forGetter(SpiritData::presence),
            Codec.BOOL.optionalFieldOf("gaze", false).forGetter(SpiritData::gaze)
    ).apply(instance, SpiritData::new));

    /**
     * The layout is three booleans, four var-ints, then four booleans. The decoder reads them back
     * in exactly that order, so reordering one side alone shifts every later field. Decoded levels
     * are clamped by the constructor; the ability mask is taken as-is.
     */
    public static final StreamCodec<ByteBuf, SpiritData> STREAM_CODEC = StreamCodec.of(
            (buf, data) -> {
                buf.writeBoolean(data.unlocked);
                buf.writeBoolean(data.active);
                buf.writeBoolean(data.invisible);
                // A var-int takes one byte for values 0..127, so each level costs one byte.
                ByteBufCodecs.VAR_INT.encode(buf, data.hunger);
                ByteBufCodecs.VAR_INT.encode(buf, data.movement);
                ByteBufCodecs.VAR_INT.encode(buf, data.darkness);
                ByteBufCodecs.VAR_INT.encode(buf, data.abilities);
                buf.writeBoolean(data.instinct);
                buf.writeBoolean(data.icy);
                buf.writeBoolean(data.presence);
                buf.writeBoolean(data.gaze);
            },
            buf -> new SpiritData(
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean()
            )
    );

    /**
     * Each construction passes through here, so no instance can hold an out-of-range level. For
     * example, a level of -3 gives max(1, min(MAX_LEVEL, -3)) = 1.
     */
    public SpiritData {
        hunger = clampLevel(hunger);
        movement = clampLevel(movement);
        darkness = clampLevel(darkness);
    }

    private static int clampLevel(int value) {
        return Math.max(1, Math.min(SpiritBalance.MAX_LEVEL, value));
    }

    /**
     * This switch expression has no default branch, so adding a SpiritBranch constant makes it
     * fail to compile until a case is added. The same holds for withLevel.
     */
    public int level(SpiritBranch branch) {
        return switch (branch) {
            case HUNGER -> hunger;
            case MOVEMENT -> movement;
            case DARKNESS -> darkness;
        };
    }

    /**
     * The test is for any overlap with the bit. For example, abilities 0b101 and bit 0b100 give
     * 0b100 != 0, which is true.
     */
    public boolean hasAbility(SpiritAbility ability) {
        return (abilities & ability.bit()) != 0;
    }

    public SpiritData withUnlocked(boolean value) {
        return new SpiritData(value, active, invisible, hunger, movement, darkness, abilities, instinct, icy, presence, gaze);
    }

    public SpiritData withActive(boolean value) {
        return new SpiritData(unlocked, value, invisible, hunger, movement, darkness, abilities, instinct, icy, presence, gaze);
    }

    public SpiritData withInvisible(boolean value) {
        return new SpiritData(unlocked, active, value, hunger, movement, darkness, abilities, instinct, icy, presence, gaze);
    }

    /**
     * Setting ORs the bit in and clearing ANDs with its complement. For example, mask 0b011 with
     * bit 0b010 cleared gives 0b001. Setting a bit that is already set leaves the mask unchanged.
     */
    public SpiritData withAbility(SpiritAbility ability, boolean value) {
        int mask = value ? (abilities | ability.bit()) : (abilities & ~ability.bit());
        return new SpiritData(unlocked, active, invisible, hunger, movement, darkness, mask, instinct, icy, presence, gaze);
    }

    /**
     * The new level is not checked here; the constructor clamps it. For example, withLevel(HUNGER,
     * 99) stores MAX_LEVEL.
     */
    public SpiritData withLevel(SpiritBranch branch, int value) {
        return switch (branch) {
            case HUNGER -> new SpiritData(unlocked, active, invisible, value, movement, darkness, abilities, instinct, icy, presence, gaze);
            case MOVEMENT -> new SpiritData(unlocked, active, invisible, hunger, value, darkness, abilities, instinct, icy, presence, gaze);
            case DARKNESS -> new SpiritData(unlocked, active, invisible, hunger, movement, value, abilities, instinct, icy, presence, gaze);
        };
    }

    public SpiritData withInstinct(boolean value) {
        return new SpiritData(unlocked, active, invisible, hunger, movement, darkness, abilities, value, icy, presence, gaze);
    }

    public SpiritData withIcy(boolean value) {
        return new SpiritData(unlocked, active, invisible, hunger, movement, darkness, abilities, instinct, value, presence, gaze);
    }

    public SpiritData withPresence(boolean value) {
        return new SpiritData(unlocked, active, invisible, hunger, movement, darkness, abilities, instinct, icy, value, gaze);
    }

    public SpiritData withGaze(boolean value) {
        return new SpiritData(unlocked, active, invisible, hunger, movement, darkness, abilities, instinct, icy, presence, value);
    }

    /**
     * Resets all three branch levels to 1; everything else (unlock, active state,
     * invisibility setting, abilities and passives) is kept.
     */
    public SpiritData withAllBranchesReset() {
        return new SpiritData(unlocked, active, invisible, 1, 1, 1, abilities, instinct, icy, presence, gaze);
    }
}
