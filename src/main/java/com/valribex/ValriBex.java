/*
 * Mod entry point and form lifecycle. The constructor attaches the deferred registers and configs
 * to the mod bus. toggle routes to activate, to deactivate, or to the possession exit. activate
 * checks in order that the form is unlocked, off cooldown and the player is not starving. It then
 * sets the active flag, grants flight through a NeoForge attribute modifier, sets flight speed
 * from the Movement level and applies Darkness. deactivate and reset both go through leaveForm;
 * only deactivate adds after-form darkness, a message and a sound. The cooldown lives in a static
 * UUID map, outside SpiritData, and is set only through startCooldown, which this class never
 * calls itself.
 */
package com.valribex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Abilities;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * Form lifecycle: toggling, flight, and cross-branch effects
 * (Movement flight speed, Darkness darkness).
 */
@Mod("spirit_form")
public final class ValriBex {

    /**
     * A fixed id lets hasModifier and removeModifier find the same modifier. The hasModifier check
     * in activate keeps it from being added twice.
     */
    private static final ResourceLocation FLIGHT_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("spirit_form", "spirit_flight");

    /**
     * Deferred registers and config specs have to be attached during construction, before the
     * registry and config loading events fire.
     */
    public ValriBex(IEventBus modBus, ModContainer container) {
        SpiritAttachments.ATTACHMENT_TYPES.register(modBus);
        SpiritEntities.ENTITY_TYPES.register(modBus);
        SpiritBlocks.BLOCKS.register(modBus);
        SpiritBlocks.BLOCK_ENTITIES.register(modBus);
        SpiritItems.ITEMS.register(modBus);
        SpiritItems.CREATIVE_TABS.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
    }

    /** Per-player game time until which the form can't be entered again. */
    private static final Map<UUID, Long> FORM_COOLDOWN_UNTIL = new HashMap<>();

    /**
     * While possessing, toggling off goes through the possession exit instead of a plain
     * deactivate.
     */
    public static void toggle(ServerPlayer player) {
        if (ValriBexState.isActive(player)) {
            if (SpiritPossession.isPossessing(player)) {
                // while possessing, leave through the possession exit path
                SpiritPossession.drainAndExit(player);
            } else {
                deactivate(player);
            }
        } else {
            activate(player);
        }
    }

    /** Starts the form cooldown. */
    public static void startCooldown(ServerPlayer player) {
        // Seconds times 20 gives ticks before the bracelet adjustment. For example, 30 s gives 600
        // ticks.
        long cooldown = FentonBracelet.cooldown(player, Config.FORM_COOLDOWN_SECONDS.get() * 20L);
        FORM_COOLDOWN_UNTIL.put(player.getUUID(), player.level().getGameTime() + cooldown);
    }

    public static void activate(ServerPlayer player) {
        activate(player, false);
    }

    /**
     * @param ignoreCooldown skip the form cooldown check
     */
    public static void activate(ServerPlayer player, boolean ignoreCooldown) {
        // Read once before setActive. The movement and darkness levels below come from this
        // snapshot.
        SpiritData data = ValriBexState.get(player);
        if (!data.unlocked()) {
            // key is a translatable keybind so players see their ACTUAL binding
            player.displayClientMessage(Component.translatable(
                    "message.spirit_form.locked",
                    Component.keybind("key.spirit_form.open_upgrades")), true);
            return;
        }
        if (!ignoreCooldown) {
            // A missing entry defaults to 0, so a player who never had a cooldown is never
            // blocked.
            long until = FORM_COOLDOWN_UNTIL.getOrDefault(player.getUUID(), 0L);
            if (until > player.level().getGameTime()) {
                SpiritCooldowns.notifyTired(player, until);
                return;
            }
        }
        // Checked after the cooldown, so a player who is both tired and starving sees the tired
        // message.
        if (isStarving(player)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.exhausted"), true);
            return;
        }

        ValriBexState.setActive(player, true);

        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null && !flight.hasModifier(FLIGHT_MODIFIER_ID)) {
            // Transient, so the modifier is not saved with the player's attributes.
            flight.addTransientModifier(new AttributeModifier(
                    FLIGHT_MODIFIER_ID, 1.0D, AttributeModifier.Operation.ADD_VALUE));
        }

        Abilities abilities = player.getAbilities();
        abilities.setFlyingSpeed(SpiritBalance.flySpeed(data.movement()));
        abilities.flying = true;
        // Sends the changed flying state and speed to the client.
        player.onUpdateAbilities();

        // darkness in form: constant, or a one-time burst depending on the level
        if (SpiritBalance.darknessConstantInForm(data.darkness())) {
            // A 60-tick (3 s) effect.
            player.addEffect(darkness(60));
        } else {
            int seconds = SpiritBalance.darknessInFormSeconds(data.darkness());
            if (seconds > 0) {
                player.addEffect(darkness(seconds * 20));
            }
        }

        player.displayClientMessage(Component.translatable("message.spirit_form.activated"), true);
        playSound(player, 1.0F);
    }

    private static void playSound(ServerPlayer player, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_IDLE_GROUND, SoundSource.PLAYERS, 0.8F, pitch);
    }

    /** Creative players never count as starving. */
    public static boolean isStarving(ServerPlayer player) {
        // Food level 0 or below counts as starving; players in instant-build mode never do.
        return !player.getAbilities().instabuild && player.getFoodData().getFoodLevel() <= 0;
    }

    public static void deactivate(ServerPlayer player) {
        deactivate(player, "message.spirit_form.deactivated");
    }

    public static void deactivate(ServerPlayer player, String messageKey) {
        SpiritData data = ValriBexState.get(player);

        // leaveForm runs first, so removing Darkness next clears the in-form effect before the
        // after-form duration is added.
        leaveForm(player);

        // clear in-form darkness, then apply the after-form darkness for this level
        player.removeEffect(MobEffects.DARKNESS);
        int seconds = SpiritBalance.darknessAfterSeconds(data.darkness());
        if (seconds > 0) {
            player.addEffect(darkness(seconds * 20));
        }

        player.displayClientMessage(Component.translatable(messageKey), true);
        playSound(player, 0.8F);
    }

    /** Leaves the form silently, without message, sound or lingering darkness. */
    public static void reset(ServerPlayer player) {
        // Guarded, so resetting a player who is not in form leaves their flight and speed alone.
        if (ValriBexState.isActive(player)) {
            leaveForm(player);
        }
    }

    /** Re-applies Movement flight speed after an upgrade change while the form is active. */
    public static void refreshStats(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        if (!data.active()) {
            return;
        }
        player.getAbilities().setFlyingSpeed(SpiritBalance.flySpeed(data.movement()));
        player.onUpdateAbilities();
    }

    public static MobEffectInstance nightVision(int ticks) {
        // Amplifier 0, not ambient, with no particles and no HUD icon; the darkness helper below
        // is built the same way.
        return new MobEffectInstance(MobEffects.NIGHT_VISION, ticks, 0, false, false, false);
    }

    public static MobEffectInstance darkness(int ticks) {
        return new MobEffectInstance(MobEffects.DARKNESS, ticks, 0, false, false, false);
    }

    /**
     * Releases possession first, so the rest of the teardown runs on the player's own state.
     */
    private static void leaveForm(ServerPlayer player) {
        // release any possessed body first
        SpiritPossession.release(player);
        player.removeEffect(MobEffects.NIGHT_VISION);
        ValriBexState.setActive(player, false);

        AttributeInstance flight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (flight != null) {
            flight.removeModifier(FLIGHT_MODIFIER_ID);
        }

        Abilities abilities = player.getAbilities();
        // Creative and spectator players keep flying, since their game mode allows it anyway.
        if (!player.isCreative() && !player.isSpectator()) {
            abilities.flying = false;
        }
        // Flight speed goes back to the default in every case, including creative.
        abilities.setFlyingSpeed(SpiritBalance.DEFAULT_FLY_SPEED);
        player.onUpdateAbilities();
    }
}
