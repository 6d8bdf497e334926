// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The server's player: its server, game mode handler, camera entity, connection state and advancements. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private Entity camera;
    private boolean disconnected;
    /** Host: where the messages shown to this player go (the client of this player, if any). */
    public BiConsumer<Component, Boolean> connection = (message, actionBar) -> { };

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        connection.accept(message, actionBar);
    }

    @Override
    public void sendSystemMessage(Component message) {
        super.sendSystemMessage(message);
        connection.accept(message, false);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The entity the player's view follows (the player itself unless set). */
    public Entity getCamera() {
        return camera == null ? this : camera;
    }

    public void setCamera(Entity entity) {
        this.camera = entity == null ? this : entity;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    /** Host: the connection closed (logout). */
    public void disconnect() {
        this.disconnected = true;
    }

    /** Changes dimension: leaves this level's entity list for the other one, at the given place. */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            level().removeEntity(this);
            setLevel(level);
            level.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
        resetFallDistance();
    }

    public PlayerAdvancements getAdvancements() {
        return server.getPlayerList().getPlayerAdvancements(this);
    }
}
