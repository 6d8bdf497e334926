// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A player: name, game mode and abilities, inventory (hands and armour live in it), food, experience levels,
 * permission level, and the messages shown to them (kept in {@link #getShownMessages()} for the client).
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final List<Component> shownMessages = new ArrayList<>();
    private GameType gameType = GameType.SURVIVAL;
    private int permissionLevel;
    private boolean shiftKeyDown;
    public int experienceLevel;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        super.createAttributes(map);
        map.add(Attributes.MOVEMENT_SPEED, 0.1);
        map.add(Attributes.ATTACK_DAMAGE, 1.0);
        map.add(NeoForgeMod.CREATIVE_FLIGHT, 0.0);
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    // ---- game mode, abilities, permissions ----

    public GameType getGameMode() {
        return gameType;
    }

    /** Host: switches the game mode and the abilities that come with it. */
    public void setGameMode(GameType type) {
        // Unlike the game, which clears mayBuild for adventure and spectator, this leaves mayBuild
        // as it was.
        this.gameType = type;
        boolean creative = type == GameType.CREATIVE;
        boolean spectator = type == GameType.SPECTATOR;
        abilities.instabuild = creative;
        abilities.invulnerable = creative || spectator;
        abilities.mayfly = creative || spectator;
        abilities.flying = spectator || (creative && abilities.flying);
        onUpdateAbilities();
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    /** Tells the client the abilities changed; the stand-in's client copies them from the server player. */
    public void onUpdateAbilities() {
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /** Host: the operator level (0 none, 2 and up may use commands). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean isSecondaryUseActive() {
        return shiftKeyDown;
    }

    // ---- messages ----

    public void displayClientMessage(Component message, boolean actionBar) {
        shownMessages.add(message);
    }

    public void sendSystemMessage(Component message) {
        shownMessages.add(message);
    }

    /** Host: every message shown to this player so far (chat and action bar), oldest first. */
    public List<Component> getShownMessages() {
        return shownMessages;
    }

    // ---- food and experience ----

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide) {
            foodData.addExhaustion(exhaustion);
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
    }

    // ---- items ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    /** Throws the stack out in front of the player (or around them) as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // The game also sets a pickup delay and throws randomly at a random angle. Here a random
        // throw uses whole steps from -5 to 5, so each horizontal speed is one of eleven values
        // from -0.25 to 0.25, and the upward speed is 0.2.
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        Vec3 motion = throwRandomly
                ? new Vec3(getRandom().nextInt(11) - 5, 4.0, getRandom().nextInt(11) - 5).scale(0.05)
                : getLookAngle().scale(0.3);
        item.setDeltaMovement(motion);
        level().addFreshEntity(item);
        return item;
    }

    /** Posts PlayerInteractEvent.EntityInteract; unless cancelled the entity's own interact answers. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // Unlike the game, a spectator gets PASS without a menu opening. The held item's own
        // entity interaction is also not tried when the entity does not consume it.
        if (isSpectator()) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.EntityInteract event =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        return entity.interact(this, hand);
    }

    /** Host: a melee hit on the entity with the player's attack damage. */
    public boolean attack(Entity target) {
        // The game's attack also applies the cooldown, critical hits, knockback, sweeps and the
        // attack event. This one only swings and deals the flat attribute damage.
        swing(InteractionHand.MAIN_HAND);
        return target.hurt(damageSources().playerAttack(this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** The first block along the look within the distance (a miss when there is none). */
    public HitResult pick(double distance, float partialTicks, boolean includeFluids) {
        Vec3 eye = getEyePosition();
        Vec3 end = eye.add(getLookAngle().scale(distance));
        // partialTicks and includeFluids are ignored, so fluids are never hit, whereas the game
        // clips against any fluid when includeFluids is true.
        return level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    // ---- damage and death ----

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The game's version also honours the drowning, fall, fire and freeze damage game rules;
        // this one does not.
        return super.isInvulnerableTo(source)
                || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return !abilities.mayfly && super.causeFallDamage(distance, multiplier, source);
    }

    /** Without keepInventory the inventory falls to the ground. */
    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Unlike the game, curse-of-vanishing items are not destroyed first, and the inherited
        // death-loot drop is not called.
        if (level() instanceof ServerLevel serverLevel
                && !serverLevel.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            inventory.dropAll();
        }
    }

    // ---- ticking and movement ----

    /** Creative, spectator or the creative-flight attribute let the player fly; without them flight ends. */
    @Override
    public void tick() {
        abilities.mayfly = isCreative() || isSpectator() || getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0.0;
        if (!abilities.mayfly) {
            abilities.flying = false;
        }
        if (abilities.flying) {
            resetFallDistance();
        }
        if (!level().isClientSide) {
            foodData.tick(this);
        }
        super.tick();
    }

    @Override
    protected boolean hasFlightPhysics() {
        return abilities.flying || super.hasFlightPhysics();
    }

    @Override
    public float getSpeed() {
        return abilities.flying ? abilities.getFlyingSpeed() : (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    // ---- save / load ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                CompoundTag saved = (CompoundTag) stack.save(level().registryAccess());
                saved.putInt("Slot", slot);
                items.add(saved);
            }
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        // The game saves the mode as its numeric id; this saves the enum name, which
        // readAdditionalSaveData reads back with valueOf.
        tag.putString("playerGameType", gameType.name());
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.clearContent();
        ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag saved = items.getCompound(i);
            inventory.setItem(saved.getInt("Slot"), ItemStack.parseOptional(level().registryAccess(), saved));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        if (tag.contains("playerGameType")) {
            gameType = GameType.valueOf(tag.getString("playerGameType"));
        }
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
