// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources the mod and the host use. */
public class DamageSources {
    /**
     * Of these types only the void one carries a tag here; in the game damage types get their tags
     * from data, so fall, for one, is also tagged is_fall and bypasses_armor.
     */
    private static final DamageType HOT_FLOOR = type(DamageTypes.HOT_FLOOR);
    private static final DamageType FALL = type(DamageTypes.FALL);
    private static final DamageType FELL_OUT_OF_WORLD = type(DamageTypes.FELL_OUT_OF_WORLD,
            DamageTypeTags.BYPASSES_INVULNERABILITY);
    private static final DamageType GENERIC = type(DamageTypes.GENERIC);
    private static final DamageType MAGIC = type(DamageTypes.MAGIC);
    private static final DamageType INDIRECT_MAGIC = type(DamageTypes.INDIRECT_MAGIC);
    private static final DamageType FLY_INTO_WALL = type(DamageTypes.FLY_INTO_WALL);
    private static final DamageType MOB_ATTACK = type(DamageTypes.MOB_ATTACK);
    private static final DamageType PLAYER_ATTACK = type(DamageTypes.PLAYER_ATTACK);

    @SafeVarargs
    private static DamageType type(ResourceKey<DamageType> key, TagKey<DamageType>... tags) {
        return new DamageType(key, Set.of(tags));
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource flyIntoWall() {
        return new DamageSource(FLY_INTO_WALL);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    /** Host: a player's melee hit, a fall, a hot floor, the void and untyped damage. */
    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource fall() {
        return new DamageSource(FALL);
    }

    public DamageSource hotFloor() {
        return new DamageSource(HOT_FLOOR);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(FELL_OUT_OF_WORLD);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC);
    }
}
