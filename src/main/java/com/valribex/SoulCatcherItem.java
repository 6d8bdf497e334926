/*
 * A block item that holds at most one caught mob, stored as full entity NBT in the stack's custom
 * data. When the player right-clicks a living entity with an empty catcher, onEntityInteract runs
 * on the server and calls catchMob, which checks canCatch, saves the mob into the stack and
 * removes it from the world. With a full catcher, use() starts a 100-tick hold. If the hold
 * finishes, finishUsingItem turns the stored mob's health into healing and food. If the player
 * lets go early, releaseUsing respawns the mob where the player is looking. Either path clears the
 * stack only on success, which frees it for the next catch.
 */
package com.valribex;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * ARTIFACT: capture one mob (≤ MAX_CATCH_HEALTH) by interacting with it; crouch-use on a block to place
 * it as a block; hold use to absorb the mob into health/food, or let go early to set it down at the
 * targeted spot. Only one mob can be held inside at a time.
 *
 * State lives in the ItemStack (CustomData "SoulCatcher") and the placed block's BlockEntity (Mob NBT).
 *
 * Capture is handled on PlayerInteractEvent.EntityInteract.
 */
@EventBusSubscriber(modid = "spirit_form")
public class SoulCatcherItem extends BlockItem {

    /**
     * This is also the use duration of a full catcher, and onUseTick computes progress against it,
     * so changing it rescales both the hold time and the percent steps.
     */
    public static final int HOLD_TICKS = 100; // 5 s to absorb
    public static final float MAX_CATCH_HEALTH = 100f;
    private static final String KEY = "SoulCatcher";

    public SoulCatcherItem(Block block, Properties props) { super(block, props); }

    // Use on a block: place only while crouching.
    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Player p = ctx.getPlayer();
        // isSecondaryUseActive is true while sneaking, so only then does BlockItem place the
        // block. Otherwise PASS lets the game fall through to use(), which drives absorbing and
        // releasing.
        if (p != null && p.isSecondaryUseActive()) return super.useOn(ctx);
        return InteractionResult.PASS;
    }

    // ---------- stack state ----------
    public static CompoundTag stored(ItemStack stack) {
        // copyTag returns a detached copy, so editing the returned compound never changes the
        // stack. The result is null when there is no custom data at all.
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return null;
        CompoundTag root = cd.copyTag();
        // A key that is absent or holds a non-compound both give null, which isFull reads as an
        // empty catcher.
        return root.contains(KEY, Tag.TAG_COMPOUND) ? root.getCompound(KEY) : null;
    }

    public static boolean isFull(ItemStack stack) { return stored(stack) != null; }

    public static void store(ItemStack stack, CompoundTag mob) {
        // A fresh root replaces any other custom data on the stack instead of merging into it.
        CompoundTag root = new CompoundTag();
        root.put(KEY, mob);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
    }

    /**
     * The whole component is removed rather than just the key, which matches store writing only
     * this key.
     */
    private static void clear(ItemStack stack) { stack.remove(DataComponents.CUSTOM_DATA); }

    // ---------- capture / release ----------
    private static boolean canCatch(LivingEntity e) {
        // Only Mob instances qualify, so armor stands and other non-Mob living entities are
        // refused.
        if (!(e instanceof Mob mob) || e instanceof Player) return false;
        // Bosses can never be caught.
        if (e instanceof EnderDragon || e instanceof WitherBoss || e.getType().is(Tags.EntityTypes.BOSSES)) return false;
        // The check uses max health, not current health. A mob with 100 max health passes and one
        // with 100.5 fails, however wounded it is.
        if (e.getMaxHealth() > MAX_CATCH_HEALTH) return false;
        // Don't capture something mid-possession, grabbed, or a delirium decoy.
        if (SpiritPossession.isPossessed(mob)) return false;
        if (SpiritTouch.isGrabbed(mob)) return false;
        if (SpiritDelirium.isDecoy(mob)) return false;
        return true;
    }

    // Right-clicking an entity gives an EntityInteract event with the target and the held stack.
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof SoulCatcherItem)) return;
        event.setCanceled(true); // never let the target's own interaction run
        // A full catcher or a non-living target reports PASS. A catch attempt reports SUCCESS on
        // both sides, so the client swings the arm before the server decides whether the catch
        // works.
        if (isFull(stack) || !(event.getTarget() instanceof LivingEntity living)) {
            event.setCancellationResult(InteractionResult.PASS);
            return;
        }
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (event.getLevel().isClientSide()) return; // capture server-side only
        // The client returned above. Saving and discarding happen only here, on the server.
        if (event.getEntity() instanceof ServerPlayer sp) catchMob(stack, sp, living);
    }

    private static void catchMob(ItemStack stack, ServerPlayer player, LivingEntity target) {
        if (!canCatch(target)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.catcher.cannot"), true);
            return;
        }
        // Unbind from anything it's riding or leashed to.
        if (target.isPassenger()) target.stopRiding();
        // The arguments send the leash change to clients and drop the lead item, so the leash
        // holder gets the lead back.
        if (target instanceof Mob mob) mob.dropLeash(true, true);
        CompoundTag tag = new CompoundTag();
        // Entity.save returns false for an entity that is still a passenger, which is why riding
        // was stopped first. It also returns false for an entity that cannot be saved; in either
        // case nothing is stored and the mob stays in the world.
        if (!target.save(tag)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.catcher.cannot"), true);
            return;
        }
        // The saved tag still carries the mob's UUID, and releaseMob strips it when the mob is
        // respawned.
        store(stack, tag);
        if (target.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(),
                    20, 0.3, 0.4, 0.3, 0.05);
            sl.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.5f);
        }
        // discard removes the entity without a death, so it leaves no drops, experience or death
        // message.
        target.discard();
        player.displayClientMessage(Component.translatable("message.spirit_form.catcher.caught",
                target.getType().getDescription()), true);
        // Mobs implementing Enemy grant behind_bars, and all others grant dominion.
        SpiritAdvancements.grant(player, target instanceof Enemy ? "behind_bars" : "dominion");
    }

    // ---------- absorb / release ----------
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // An empty catcher passes and nothing starts. A full one begins the hold, and either
        // finishUsingItem or releaseUsing settles the outcome.
        if (!isFull(stack)) return InteractionResultHolder.pass(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BLOCK; }
    /**
     * Returning 0 when empty keeps a use from lasting. When full the duration is HOLD_TICKS, which
     * onUseTick relies on to turn remaining ticks into elapsed ones.
     */
    public int getUseDuration(ItemStack stack) { return isFull(stack) ? HOLD_TICKS : 0; }
    /**
     * This override of the game's two-argument method delegates, so both forms report the same
     * duration.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return getUseDuration(stack); }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (!(user instanceof ServerPlayer player) || !(level instanceof ServerLevel sl)) return;
        // remaining counts down from HOLD_TICKS, so elapsed counts up. For example, remaining 70
        // gives elapsed 30.
        int elapsed = HOLD_TICKS - remaining;
        // The first six ticks are skipped. After that, particles come every fourth tick: elapsed
        // 8, 12, 16 and so on.
        if (elapsed > 6 && elapsed % 4 == 0) {
            sl.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0, player.getZ(), 3, 0.4, 0.6, 0.4, 0.02);
        }
        // HOLD_TICKS / 10 is 10, so progress shows every ten ticks from elapsed 10. Elapsed 30
        // gives 30 * 100 / 100 = 30 percent.
        if (elapsed > 6 && elapsed % (HOLD_TICKS / 10) == 0) {
            player.displayClientMessage(Component.translatable("message.spirit_form.catcher.absorbing",
                    String.valueOf((elapsed * 100) / HOLD_TICKS)), true);
        }
    }

    // Let go before absorbing finishes: set the stored mob down instead.
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (level.isClientSide() || !(user instanceof ServerPlayer player)) return;
        // The game calls this only when the hold ends early. A completed hold goes to
        // finishUsingItem instead.
        CompoundTag mob = stored(stack);
        if (mob == null) return;
        if (releaseMob(player, mob)) clear(stack); // only consume the soul once it's actually deployed
    }

    /** Spawns the stored mob at the crosshair block-face spot. Returns false (keeps the soul) if it failed. */
    private static boolean releaseMob(ServerPlayer player, CompoundTag stored) {
        if (!(player.level() instanceof ServerLevel sl)) return false;
        // The trace reaches 6 blocks along the view at partial tick 1 and passes through fluids.
        HitResult hit = player.pick(6.0D, 1.0F, false);
        Vec3 spot;
        if (hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK) {
            // The mob spawns at the bottom centre of the block beside the face that was hit.
            // Looking at the top of the block at (3, 64, 5) gives a spawn at (3.5, 65, 5.5).
            spot = Vec3.atBottomCenterOf(bhr.getBlockPos().relative(bhr.getDirection()));
        } else {
            // With no block in reach, the spot is 2.5 blocks ahead of the eyes, possibly in
            // mid-air.
            spot = player.getEyePosition().add(player.getLookAngle().scale(2.5));
        }
        // Editing a copy leaves the caller's tag whole, and without the UUID entry, load keeps the
        // fresh UUID that create assigned.
        CompoundTag tag = stored.copy();
        tag.remove("UUID"); // the released mob gets a new UUID
        // The type comes from the id key that save wrote. A missing or unknown id returns false,
        // so the soul stays in the stack.
        Optional<EntityType<?>> type = EntityType.by(tag);
        if (type.isEmpty()) return false;
        Entity entity = type.get().create(sl);
        if (entity == null) return false;
        // load also restores the saved position, rotation and motion, so moveTo and the resets
        // below must come after it.
        entity.load(tag);
        entity.moveTo(spot.x, spot.y, spot.z, player.getYRot() + 180f, 0f);
        entity.setDeltaMovement(Vec3.ZERO);
        // Clearing the saved fall distance stops the mob from taking fall damage carried over from
        // before it was caught.
        entity.fallDistance = 0f;
        sl.addFreshEntity(entity);
        sl.sendParticles(ParticleTypes.SOUL, spot.x, spot.y + 0.5, spot.z, 16, 0.3, 0.4, 0.3, 0.05);
        sl.playSound(null, spot.x, spot.y, spot.z, SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8f, 0.8f);
        return true;
    }

    // Finished holding out => absorb the mob into the player.
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        CompoundTag mob = stored(stack);
        if (mob == null || level.isClientSide() || !(user instanceof ServerPlayer player)) return stack;
        // getFloat gives 0 when Health is missing, and then nothing is healed or fed.
        float mobHealth = mob.getFloat("Health");
        float needed = Math.max(0f, player.getMaxHealth() - player.getHealth());
        // Healing is capped by the player's missing health, and the rest becomes food. At 14/20
        // health, a 30-health mob heals 6 and leaves 24 overflow. At food level 15, 20 - 15 caps
        // nutrition at 5.
        float healed = Math.min(needed, mobHealth);
        if (healed > 0) player.heal(healed);
        float overflow = mobHealth - healed;
        int food = player.getFoodData().getFoodLevel();
        int nutrition = Math.max(0, Math.min(20 - food, Math.round(overflow)));
        if (nutrition > 0) player.getFoodData().setFoodLevel(food + nutrition);
        clear(stack); // consume the soul
        if (level instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.4, 0.7, 0.4, 0.08);
            sl.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.0f, 0.7f);
        }
        // Healing is shown in hearts to one decimal place: healed 7 gives round(7 / 2 * 10) / 10 =
        // 3.5.
        player.displayClientMessage(Component.translatable("message.spirit_form.catcher.absorbed",
                String.valueOf(Math.round(healed / 2f * 10f) / 10f), String.valueOf(nutrition)), true);
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.spirit_form.artifact.movement").withStyle(ChatFormatting.GOLD));
        CompoundTag mob = stored(stack);
        if (mob == null) {
            tooltip.add(Component.translatable("tooltip.spirit_form.catcher.empty").withStyle(ChatFormatting.GRAY));
        } else {
            // The translated type name comes from the saved id, and the raw id string is shown
            // when the type is unknown.
            Component name = EntityType.byString(mob.getString("id"))
                    .map(EntityType::getDescription).orElse(Component.literal(mob.getString("id")));
            tooltip.add(Component.translatable("tooltip.spirit_form.catcher.full", name).withStyle(ChatFormatting.AQUA));
            // Stored health is shown in hearts to one decimal place, the same way as in the absorb
            // message.
            tooltip.add(Component.translatable("tooltip.spirit_form.catcher.health",
                    String.valueOf(Math.round(mob.getFloat("Health") / 2f * 10f) / 10f)).withStyle(ChatFormatting.GRAY));
        }
    }
}
