// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The game server: an overworld and a nether, the players, the advancements and the game rules. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final GameRules gameRules = new GameRules();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    // ---- host ----

    public List<ServerPlayer> players() {
        return playerList.getPlayers();
    }

    /** The player joins: into the list and its level, then PlayerLoggedInEvent. */
    public void login(ServerPlayer player) {
        playerList.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The connection closes: PlayerLoggedOutEvent, then the player leaves its level and the list. */
    public void logout(ServerPlayer player) {
        player.disconnect();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.serverLevel().removeEntity(player);
        playerList.remove(player);
    }

    /**
     * A new player for the dead one, at the overworld spawn, with the copyOnDeath attachments (and the
     * inventory and levels under keepInventory); posts PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer dead) {
        ServerLevel level = overworld();
        ServerPlayer fresh = new ServerPlayer(this, level, dead.getUUID(), dead.getScoreboardName());
        fresh.connection = dead.connection; // the same client's connection
        fresh.copyOnDeathFrom(dead);
        fresh.setGameMode(dead.getGameMode());
        if (gameRules.getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            Inventory from = dead.getInventory();
            for (int slot = 0; slot < from.getContainerSize(); slot++) {
                fresh.getInventory().setItem(slot, from.getItem(slot).copy());
            }
            fresh.experienceLevel = dead.experienceLevel;
        }
        BlockPos spawn = level.getSharedSpawnPos();
        fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        dead.serverLevel().removeEntity(dead);
        playerList.replace(dead, fresh);
        level.addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /** One server tick: ServerTickEvent.Pre, every level, ServerTickEvent.Post. */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** ServerStoppingEvent, then every player is logged out. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            logout(player);
        }
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
        }
    }
}
