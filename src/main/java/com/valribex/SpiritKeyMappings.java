/*
 * Declares the mod's client key bindings and reacts to two of them. Each binding is built by `key`
 * with a default GLFW key under one shared category. All seven are handed to the game in
 * `registerKeys` on the mod event bus. The nested `ClientEvents` subscribes to the game bus and
 * drains the toggle and upgrade-screen presses after every client tick.
 */
package com.valribex;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class SpiritKeyMappings {
    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.spirit_form");
    }

    public static final KeyMapping TOGGLE_SPIRIT = key("key.spirit_form.toggle_spirit", GLFW.GLFW_KEY_G);

    public static final KeyMapping OPEN_UPGRADES = key("key.spirit_form.open_upgrades", GLFW.GLFW_KEY_H);

    public static final KeyMapping ABILITY_MODE = key("key.spirit_form.ability_mode", GLFW.GLFW_KEY_R);

    public static final KeyMapping PASSIVE_WHEEL = key("key.spirit_form.passive_wheel", GLFW.GLFW_KEY_T);

    /**
     * The three main-bar keys, in slot order. The loadout screen indexes this array by main-bar
     * slot, so its length has to match that bar's size of 3.
     */
    public static final KeyMapping[] MAIN = {key("key.spirit_form.main_1", GLFW.GLFW_KEY_V),
            key("key.spirit_form.main_2", GLFW.GLFW_KEY_B),
            key("key.spirit_form.main_3", GLFW.GLFW_KEY_N)};

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_SPIRIT);
        event.register(OPEN_UPGRADES);
        event.register(ABILITY_MODE);
        event.register(PASSIVE_WHEEL);
        for (KeyMapping mapping : MAIN) {
            event.register(mapping);
        }
    }

    @EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;

            // Each `consumeClick` returns true once per queued press. Looping drains every press
            // made since the last tick, so each one sends its own packet. Presses made with no
            // player present are consumed and dropped instead of firing later.
            while (TOGGLE_SPIRIT.consumeClick()) {
                if (player != null) {
                    PacketDistributor.sendToServer(new ToggleSpiritPayload());
                }
            }
            while (OPEN_UPGRADES.consumeClick()) {
                // The screen opens only when no other screen is showing. A press while a menu is
                // open is swallowed.
                if (player != null && mc.screen == null) {
                    mc.setScreen(new SpiritUpgradeScreen());
                }
            }
        }
    }
}
