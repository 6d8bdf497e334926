package com.valribex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server side bookkeeping for spirit form:
 *
 * <ul>
 *   <li>While active, keeps the player out of fire, topped up on air, supplied
 *       with night vision, and (optionally) ticking their hunger down as they
 *       drift about.</li>
 *   <li>Maintains everything that happens automatically around the player
 *       rather than as a key press: their Instinct trigger when a blow would
 *       be lethal, and which mobs may target them.</li>
 *   <li>Clears per-player spirit state on logout.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "spirit_form")
public class SpiritServerEvents {
    /**
     * Position from the previous tick, used to charge hunger for movement. Entries are dropped on
     * logout and on every tick the form is inactive.
     */
    private static final Map<UUID, Vec3> LAST_POSITIONS = new HashMap<>();
    /** The player has already been pulled back from death and is spent for the moment. */
    private static final Set<UUID> LOW_HEALTH = new HashSet<>();
    /**
     * Instinct leaves the player at no more than 1.0 health and fires at 2.0 or below.
     */
    private static final float SURVIVE_HEALTH = 1.0F;
    private static final float INSTINCT_HEALTH = 2.0F;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // auto-end anything that faded away:
        SpiritInvisibility.isActive(player);
        SpiritCooldowns.tick(player);
        SpiritTeleport.tickSmoke(player);
        SpiritDelirium.tick(player);
        SpiritAuras.tick(player);

        // possession renders the body blank for everyone else, whatever form the controller is in:
        if (SpiritPossession.isPossessing(player)) {
            // Invisibility is reapplied every tick for as long as the player is possessing.
            player.setInvisible(true);
        }

        SpiritData data = ValriBexState.get(player);
        // Instinct is checked before the active test because it can only fire while the form is
        // off.
        checkInstinct(player, data);
        data = ValriBexState.get(player); // the instinct check may have just activated us
        if (!data.active()) {
            // Dropping the position means the first active tick has no previous position, so
            // nothing is charged for distance covered in normal form.
            LAST_POSITIONS.remove(player.getUUID());
            return;
        }

        // out of fuel: the form won't run on a starving spirit
        if (ValriBex.isStarving(player)) {
            ValriBex.deactivate(player, "message.spirit_form.exhausted");
            return;
        }

        // torches don't bother a ghost:
        if (player.isOnFire()) {
            player.clearFire();
        }

        // Air is refilled to the maximum every tick, so drowning cannot start.
        player.setAirSupply(player.getMaxAirSupply());

        // eyeless sockets still see fine:
        MobEffectInstance nightVision = player.getEffect(MobEffects.NIGHT_VISION);
        // The effect never drops below 300 ticks (15 s) before being refreshed to 400. This keeps
        // it well clear of the final seconds in which night vision flickers.
        if (nightVision == null || nightVision.getDuration() < 300) {
            player.addEffect(ValriBex.nightVision(400));
        }

        // movement costs hunger:
        Vec3 now = player.position();
        Vec3 before = LAST_POSITIONS.put(player.getUUID(), now);
        if (before != null) {
            double moved = now.distanceTo(before);
            if (moved > 1.0e-4 && moved < 10.0) { // ignore jumps into spawn/teleports
                double exhaustion = SpiritBalance.exhaustionPerBlock(data.hunger());
                if (!FentonBracelet.hasNecklace(player)) { // the necklace waives the cost
                    // Exhaustion scales with distance. For example, 0.5 blocks at 0.05 per block
                    // adds 0.025.
                    player.causeFoodExhaustion((float) (moved * exhaustion));
                }
            }
        }

        // constant darkness while in form, if the darkness setting asks for it:
        if (SpiritBalance.darknessConstantInForm(data.darkness()) && player.tickCount % 20 == 0) {
            player.addEffect(ValriBex.darkness(60));
        }
    }

    /**
     * Fires Instinct once when health first drops into the red, and re-arms it
     * only after the player heals back out.
     */
    private static void checkInstinct(ServerPlayer player, SpiritData data) {
        // A dead player never counts, and 2.0 health or less counts as lethal.
        boolean lethal = player.isAlive() && player.getHealth() <= INSTINCT_HEALTH;
        if (!lethal) {
            // Leaving the red re-arms Instinct for the next drop.
            LOW_HEALTH.remove(player.getUUID()); // healed up out of the red
            return;
        }
        if (LOW_HEALTH.contains(player.getUUID())) {
            return; // already used once until we actually heal up
        }
        if (!canTriggerInstinct(player, data)) {
            return;
        }
        triggerInstinct(player);
    }

    /**
     * Marks a player already at low health as spent, so Instinct won't fire
     * for them until they heal.
     */
    public static void markLowHealth(ServerPlayer player) {
        // This does nothing unless health is already at or below the Instinct threshold.
        if (player.getHealth() <= INSTINCT_HEALTH) {
            LOW_HEALTH.add(player.getUUID());
        }
    }

    private static boolean canTriggerInstinct(ServerPlayer player, SpiritData data) {
        return data.instinct()
                && data.unlocked()
                && !data.active()
                && !ValriBex.isStarving(player)
                // nothing left to fuel the burst with:
                && (player.getAbilities().instabuild
                || player.getFoodData().getFoodLevel() >= FentonBracelet.cost(player, Config.INSTINCT_HUNGER_COST.get()));
    }

    private static void triggerInstinct(ServerPlayer player) {
        // The player is marked spent first, so the next tick's check and a further lethal hit
        // cannot fire Instinct again.
        LOW_HEALTH.add(player.getUUID());
        // This lowers health but never raises it. For example, 1.5 becomes 1.0, while 0.5 stays
        // 0.5.
        player.setHealth(Math.min(player.getHealth(), SURVIVE_HEALTH));
        ValriBex.activate(player, true);
        SpiritAdvancements.grant(player, "instinct");

        // pay for the burst that pulled them back -- unless activation bounced off "too tired"
        if (ValriBexState.isActive(player) && !player.getAbilities().instabuild) {
            int hunger = player.getFoodData().getFoodLevel();
            // Clamped at 0. For example, food 5 with a cost of 8 leaves 0.
            player.getFoodData().setFoodLevel(Math.max(0, hunger - FentonBracelet.cost(player, Config.INSTINCT_HUNGER_COST.get())));
        }
    }

    /**
     * Swallows the blow that would kill a player who can trigger Instinct and
     * triggers it instead. Non-lethal hits still land as normal.
     */
    @SubscribeEvent
    public static void onLethalDamage(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        SpiritData data = ValriBexState.get(player);
        // A player already spent takes the blow normally.
        if (!canTriggerInstinct(player, data) || LOW_HEALTH.contains(player.getUUID())) {
            return;
        }
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return; // the void takes what the void takes
        }
        // A hit is lethal when it is at least health plus absorption. For example, 3 health and 4
        // absorption means 7 damage or more triggers Instinct.
        if (event.getNewDamage() < player.getHealth() + player.getAbsorptionAmount()) {
            return; // not lethal -- let it hurt
        }

        // The damage is zeroed rather than cancelled, and triggerInstinct then drops health to at
        // most 1.0.
        event.setNewDamage(0.0F);
        triggerInstinct(player);
    }

    /** Active spirits are intangible: immune to anything that respects invulnerability. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || !ValriBexState.isActive(player)) {
            return;
        }
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return; // the void takes what the void takes
        }
        // The whole hit is cancelled, including any knockback it would bring.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ValriBex.reset(player); // never rejoin as a ghost
            // Someone who logged out in the red rejoins already spent, so Instinct cannot fire on
            // their first tick.
            if (player.getHealth() <= INSTINCT_HEALTH) {
                LOW_HEALTH.add(player.getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ValriBex.reset(player); // never respawn as a ghost
            player.removeEffect(MobEffects.DARKNESS); // and never leave void vision behind
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removed for any player entity, before the ServerPlayer check.
        LAST_POSITIONS.remove(event.getEntity().getUUID());
        if (event.getEntity() instanceof ServerPlayer player) {
            SpiritCooldowns.clear(player);
            SpiritDelirium.clear(player);
            SpiritImmunity.clear(player);
            SpiritInvisibility.clear(player);
        }
    }

    /**
     * Keeps mobs from targeting a spirit that is gazing at them, invisible, or
     * possessing another body.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getNewAboutToBeSetTarget() instanceof ServerPlayer player)) {
            return;
        }
        // Gaze only turns away mobs that affectedByGaze accepts. Invisibility and possession turn
        // away every mob.
        if (SpiritAuras.isGazing(player) && SpiritAuras.affectedByGaze(event.getEntity())) {
            event.setNewAboutToBeSetTarget(null);
        } else if (SpiritInvisibility.isActive(player) || SpiritPossession.isPossessing(player)) {
            event.setNewAboutToBeSetTarget(null);
        }
    }
}
