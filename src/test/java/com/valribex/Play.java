package com.valribex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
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
    /** A common config where every level and ability costs nothing and needs level 1. */
    static final String CHEAP = "levelCosts = [0]\nabilityCostBasic = 0\nabilityCostAdvanced = 0\nabilityCostMaster = 0\n"
            + "abilityRequiredLevelBasic = 1\nabilityRequiredLevelAdvanced = 1\nabilityRequiredLevelMaster = 1\n";

    final Game game;
    final ServerPlayer player;
    final ServerLevel level;
    final Minecraft mc;

    /** Starts with the given common config (TOML, may be empty) and optional mods present. */
    Play(Path gameDir, String commonConfig, String... optionalMods) {
        try {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/spirit_form-common.toml"), commonConfig);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
