// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;

/** A kind of entity: how to make one, its size and the tags it carries. */
public class EntityType<T extends Entity> {
    /** The vanilla types, by id (they are not in the mod's registries, which the host clears per load). */
    private static final Map<ResourceLocation, EntityType<?>> VANILLA = new HashMap<>();

    public static final EntityType<Player> PLAYER = vanilla("player", null, MobCategory.MISC, 0.6F, 1.8F, 1.62F);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0.2125F);
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, 1.7775F);
    public static final EntityType<Bat> BAT = vanilla("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F, 0.45F);
    public static final EntityType<Bee> BEE = vanilla("bee", Bee::new, MobCategory.CREATURE, 0.7F, 0.6F, 0.3F);
    public static final EntityType<Blaze> BLAZE = vanilla("blaze", Blaze::new, MobCategory.MONSTER, 0.6F, 1.8F, 1.53F);
    public static final EntityType<Creeper> CREEPER = vanilla("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, 1.445F);
    public static final EntityType<Ghast> GHAST = vanilla("ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F, 2.6F);
    public static final EntityType<Vex> VEX = vanilla("vex", Vex::new, MobCategory.MONSTER, 0.4F, 0.8F, 0.51875F);
    public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, 6.8F, Tags.EntityTypes.BOSSES);
    public static final EntityType<WitherBoss> WITHER = vanilla("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, 2.975F, Tags.EntityTypes.BOSSES);
    public static final EntityType<LargeFireball> FIREBALL = vanilla("fireball", LargeFireball::new, MobCategory.MISC, 1.0F, 1.0F, 0.85F);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = vanilla("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, 0.265625F);

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fireImmune;
    private final boolean canSummon;
    private final Set<TagKey<EntityType<?>>> tags;
    private final ResourceLocation vanillaId;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight,
            boolean fireImmune, boolean canSummon, Set<TagKey<EntityType<?>>> tags, ResourceLocation vanillaId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.fireImmune = fireImmune;
        this.canSummon = canSummon;
        this.tags = tags;
        this.vanillaId = vanillaId;
    }

    @SafeVarargs
    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category,
            float width, float height, float eyeHeight, TagKey<EntityType<?>>... tags) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Every vanilla type here is made summonable and not fire-immune; in the game the player
        // cannot be summoned, blaze, ghast, ender dragon and wither are fire-immune, and types
        // take their tags from data rather than a fixed set.
        EntityType<T> type = new EntityType<>(factory, category, width, height, eyeHeight, false, true, Set.of(tags), id);
        VANILLA.put(id, type);
        return type;
    }

    /** The type saved under "id" in an entity's tag. */
    public static Optional<EntityType<?>> by(CompoundTag tag) {
        return byString(tag.getString("id"));
    }

    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation location;
        try {
            location = ResourceLocation.parse(id);
        } catch (RuntimeException e) {
            return Optional.empty();
        }
        EntityType<?> registered = BuiltInRegistries.ENTITY_TYPE.get(location);
        return Optional.ofNullable(registered != null ? registered : VANILLA.get(location));
    }

    /** Host: this type's id (vanilla, or as registered by the mod); null when not registered. */
    public ResourceLocation getKey() {
        // The game's entity registry has a default entry, so there an unregistered type gets that
        // default id instead of null.
        return vanillaId != null ? vanillaId : BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String getDescriptionId() {
        ResourceLocation id = getKey();
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public boolean canSummon() {
        return canSummon;
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean canSummon = true;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> noSummon() {
            this.canSummon = false;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            this.updateInterval = ticks;
            return this;
        }

        /** The key names the type for data fixing in the game; its id comes from its registration. */
        public EntityType<T> build(String key) {
            // Tracking range and update interval are kept in the builder but never reach the type;
            // in the game they set how far away and how often clients get updates.
            return new EntityType<>(factory, category, width, height, height * 0.85F, fireImmune, canSummon, Set.of(), null);
        }
    }
}
