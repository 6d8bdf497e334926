package com.valribex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Game;

/**
 * The job tests' shared start: the mod loaded by the stand-in as a client with its integrated server,
 * the player "Dev" joined on a stone floor at y 63, and the inputs a player causes.
 */
final class Play {
    /** A common config where the unlock and every ability cost nothing and need level 1 (levels 2+ cost their number). */
    static final String CHEAP = "levelCosts = [0]\nabilityCostBasic = 0\nabilityCostAdvanced = 0\nabilityCostMaster = 0\n"
            + "abilityRequiredLevelBasic = 1\nabilityRequiredLevelAdvanced = 1\nabilityRequiredLevelMaster = 1\n";

    final Game game;
    final ServerPlayer player;
    final ServerLevel level;
    final Minecraft mc;

    /** Starts with the given common config (TOML; when empty, none is written) and optional mods present. */
    Play(Path gameDir, String commonConfig, String... optionalMods) {
        if (!commonConfig.isEmpty()) write(gameDir.resolve("config/spirit_form-common.toml"), commonConfig);
        game = Game.start(Dist.CLIENT, gameDir, optionalMods);
        mc = Minecraft.getInstance();
        player = game.join("Dev");
        level = game.server.overworld();
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        player.moveTo(0.5, 64, 0.5, 0, 0);
        game.tick();
    }

    /** The client sends the payloads, as the menus and keys do; then one tick passes. */
    Play send(CustomPacketPayload... payloads) {
        for (CustomPacketPayload payload : payloads) PacketDistributor.sendToServer(payload);
        game.tick();
        return this;
    }

    Play upgrade(int action) {
        return send(new UpgradeSpiritPayload(action));
    }

    /** Unlocks the form (given the levels it costs) and learns the abilities. */
    Play learn(SpiritAbility... abilities) {
        player.giveExperienceLevels(SpiritBalance.cost(1));
        upgrade(UpgradeSpiritPayload.UNLOCK);
        for (SpiritAbility ability : abilities) upgrade(UpgradeSpiritPayload.abilityActionFor(ability));
        return this;
    }

    /** Toggles the form as key G does. */
    Play toggleForm() {
        return send(new ToggleSpiritPayload());
    }

    Play tick(int ticks) {
        game.tick(ticks);
        return this;
    }

    /** A key pressed and released on the client, then one tick. */
    Play key(int glfwKey) {
        mc.pressKey(glfwKey);
        mc.releaseKey(glfwKey);
        game.tick();
        return this;
    }

    SpiritData data() {
        return ValriBexState.get(player);
    }

    /** The last message the player was shown, as text ("" when none). */
    String shown() {
        List<Component> shown = player.getShownMessages();
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1).getString();
    }

    boolean has(String advancement) {
        return player.getAdvancements().getOrStartProgress(game.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("spirit_form", advancement))).isDone();
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Writes a file, making its folders. */
    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A click at (x, y) on the client (button 0 left, 1 right), then one tick. */
    Play click(double x, double y, int button) {
        mc.click(x, y, button);
        game.tick();
        return this;
    }

    /** Clicks the open screen's widget whose label starts with the text. */
    Play click(String label) {
        Button widget = mc.screen.children().stream()
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
        return click(widget.getX() + 1, widget.getY() + 1, 0);
    }

    /** The text the client draws now (HUD and open screen). */
    String drawn() {
        return mc.render().allText();
    }

    /** The ability's key in ability mode is pressed and released: AbilityPayload down, then up; one tick. */
    Play tap(SpiritAbility ability) {
        return send(new AbilityPayload(ability.ordinal(), true), new AbilityPayload(ability.ordinal(), false));
    }

    /** The ability's key in ability mode goes down (true) or up (false); one tick. */
    Play hold(SpiritAbility ability, boolean down) {
        return send(new AbilityPayload(ability.ordinal(), down));
    }

    /** The player stands at the position looking at the yaw and pitch (0, 0 looks along +z). */
    Play at(double x, double y, double z, float yaw, float pitch) {
        player.moveTo(x, y, z, yaw, pitch);
        return this;
    }

    /** The player's food level. */
    int food() {
        return player.getFoodData().getFoodLevel();
    }
}
