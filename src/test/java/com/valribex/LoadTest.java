/*
 * Starts the game as a client and as a dedicated server and checks what loading registers. This
 * includes the creative tab's items in order, the soul catcher item and block entity, the shard
 * entity, the spirit attachment and every payload type. It also checks the values read from the
 * TOML configs. On the client it further checks key mappings, renderers, player layers, an item
 * property, reload listeners and the config screen. On the server it checks that the config screen
 * and the client tick listener are absent.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

/** Job 1: loading the mod as NeoForge does, on the client and on a dedicated server. */
class LoadTest {
    /**
     * Every payload type the mod must register, checked on both sides.
     */
    private static final List<CustomPacketPayload.Type<?>> PAYLOADS = List.of(ToggleSpiritPayload.TYPE,
            UpgradeSpiritPayload.TYPE, InvisibilityPayload.TYPE, TeleportPayload.TYPE, PossessPayload.TYPE,
            PossessInputPayload.TYPE, AbilityPayload.TYPE, TouchDistancePayload.TYPE, PossessActionPayload.TYPE);

    @TempDir
    Path gameDir;

    @Test
    void clientLoadRegistersEverythingAndReadsTheConfig() throws Exception {
        // The configs are written before start: 30 is kept and 99 lies outside abilityHungerCost's
        // range. levelCosts maps level n to entry n - 1, so level 3 costs 4.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/spirit_form-common.toml"),
                "invisibilityDurationSeconds = 30\nabilityHungerCost = 99\nlevelCosts = [0, 2, 4]\n");
        Files.writeString(gameDir.resolve("config/spirit_form-client.toml"), "highlightRadius = 12.5\n");
        Game game = Game.start(Dist.CLIENT, gameDir);

        // The tab lists the bracelet, the soul catcher and the necklace, in that order.
        List<Item> tab = SpiritItems.TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(SpiritItems.FENTONS_BRACELET.get(), SpiritItems.SOUL_CATCHER.get(),
                SpiritItems.NECKLACE.get()), tab);
        assertTrue(SpiritItems.SOUL_CATCHER.get() instanceof SoulCatcherItem);
        assertNotNull(SpiritBlocks.SOUL_CATCHER_BE.get());
        assertNotNull(SpiritEntities.SOUL_SHARD.get());
        assertNotNull(SpiritAttachments.SPIRIT.get());
        // The type's id is the failure message, naming the payload that is missing.
        PAYLOADS.forEach(type -> assertTrue(PayloadRegistrar.isRegistered(type), type.id().toString()));

        assertEquals(30, Config.INVISIBILITY_DURATION_SECONDS.get());
        assertEquals(6, Config.ABILITY_HUNGER_COST.get(), "out of range keeps the default");
        assertEquals(4, SpiritBalance.cost(3));
        assertEquals(12.5, Config.HIGHLIGHT_RADIUS.get());

        Minecraft mc = Minecraft.getInstance();
        assertTrue(mc.modKeyMappings.containsAll(List.of(SpiritKeyMappings.TOGGLE_SPIRIT,
                SpiritKeyMappings.OPEN_UPGRADES, SpiritKeyMappings.ABILITY_MODE, SpiritKeyMappings.PASSIVE_WHEEL)));
        assertTrue(mc.entityRenderers.containsKey(SpiritEntities.SOUL_SHARD.get()));
        // Every skin model gets exactly the necklace layer and then the bracelet layer, compared
        // by simple class name.
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            List<String> layers = mc.playerRenderers.get(skin).getLayers().stream()
                    .map(layer -> layer.getClass().getSimpleName()).toList();
            assertEquals(List.of("NecklaceLayer", "BraceletLayer"), layers);
        }
        assertNotNull(ItemProperties.getProperty(SpiritItems.SOUL_CATCHER.get(),
                ResourceLocation.fromNamespaceAndPath("spirit_form", "filled")));
        assertFalse(mc.reloadListeners.isEmpty());
        // The config screen factory is attached to the mod's container only on the client, as the
        // server test checks.
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());

        // game-bus subscribers: a player who logged out as a spirit joins in the body
        ServerPlayer player = game.join("Dev");
        // Logging out and in again runs the mod's game-bus handlers, and a player left in the form
        // comes back in the body.
        ValriBexState.setActive(player, true);
        game.server.logout(player);
        game.server.login(player);
        assertFalse(ValriBexState.isActive(player));
    }

    @Test
    void dedicatedServerLeavesTheClientPartsOut() {
        Game game = Game.start(Dist.DEDICATED_SERVER, gameDir);

        PAYLOADS.forEach(type -> assertTrue(PayloadRegistrar.isRegistered(type), type.id().toString()));
        // No config file is written in this directory, so invisibility keeps its default of 60.
        assertEquals(60, Config.INVISIBILITY_DURATION_SECONDS.get());
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
        // setDown records one click; with no client tick listener registered, nothing consumes it
        // and the count stays at 1.
        SpiritKeyMappings.TOGGLE_SPIRIT.setDown(true);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(1, SpiritKeyMappings.TOGGLE_SPIRIT.getClickCount(), "no client tick listener on a server");
    }
}
