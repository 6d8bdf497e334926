// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** A dimension of the server; the server ticks it. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final RandomSource random = RandomSource.create();
    private BlockPos spawnPos = BlockPos.ZERO;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
        if (dimension.equals(NETHER)) {
            minBuildHeight = 0;
            maxBuildHeight = 256;
        }
    }

    private DimensionDataStorage dataStorage;

    /** Saved data of this dimension, in &lt;game dir&gt;/world/&lt;dimension&gt;/data (written by its save()). */
    public DimensionDataStorage getDataStorage() {
        if (dataStorage == null) {
            // The overworld's data lands in world/minecraft/overworld/data here, while Minecraft
            // uses world/data for the overworld and world/DIM-1/data for the nether.
            dataStorage = new DimensionDataStorage(FMLPaths.GAMEDIR.get().resolve("world")
                    .resolve(dimension().location().getNamespace()).resolve(dimension().location().getPath())
                    .resolve("data"), registryAccess());
        }
        return dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    /** Particles are counted, not shown; returns how many players could see them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        // Every player in this level is counted, whatever the distance, while Minecraft counts
        // only the players it actually sends the particles to, which excludes distant ones.
        return players().size();
    }

    /** Host: one tick: game time, due block ticks, then every entity (players with their tick events). */
    public void tick() {
        gameTime++;
        // Due ticks run in the order they were scheduled, with no per-tick limit, while Minecraft
        // orders them by time and priority and caps how many run in one tick.
        for (ScheduledTick due : new ArrayList<>(scheduledTicks)) {
            if (due.time() <= gameTime) {
                scheduledTicks.remove(due);
                BlockState state = getBlockState(due.pos());
                if (state.is(due.block())) {
                    state.tick(this, due.pos(), random);
                }
            }
        }
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved() || entity.level() != this) {
                continue;
            }
            if (entity instanceof Player player) {
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
                player.tick();
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            } else {
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
    }
}
