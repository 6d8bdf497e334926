// Stand-in for the game around the mod: the loaded mod, a server with its world, players joining it,
// and on the client the player this client plays, kept in step with the server as the real game does.
package standin;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import top.theillusivec4.curios.api.CuriosApi;

public final class Game {
    public final Dist dist;
    public final ModContainer container;
    public final MinecraftServer server;
    private float sentYaw;
    private float sentPitch;

    private Game(Dist dist, ModContainer container, MinecraftServer server) {
        this.dist = dist;
        this.container = container;
        this.server = server;
    }

    /**
     * Loads the mod for the dist with the game dir and the optional mods present, and starts a server
     * with its world (on the client, the integrated server).
     */
    public static Game start(Dist dist, Path gameDir, String... optionalMods) {
        ModContainer container = ModLoader.load(dist, gameDir, Set.of(optionalMods));
        MinecraftServer server = new MinecraftServer();
        if (dist.isClient()) {
            Minecraft.getInstance().setSingleplayerServer(server);
        }
        return new Game(dist, container, server);
    }

    /** A player logs in; on the client the first one to join is the client's own player. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), UUID.nameUUIDFromBytes(name.getBytes()), name);
        Minecraft mc = dist.isClient() ? Minecraft.getInstance() : null;
        if (mc != null && mc.player == null) {
            mc.player = new LocalPlayer(new Level(true) { }, player.getUUID(), name);
            player.connection = (message, actionBar) -> mc.player.displayClientMessage(message, actionBar);
        }
        server.login(player);
        sync();
        return player;
    }

    /** The server player of the client's own player. */
    public ServerPlayer player() {
        return server.players().stream()
                .filter(p -> p.getUUID().equals(Minecraft.getInstance().player.getUUID()))
                .findFirst().orElseThrow();
    }

    /** One game tick: the server ticks, sends its updates, then the client ticks. */
    public void tick() {
        server.tick();
        sync();
        if (dist.isClient()) {
            Minecraft.getInstance().tick();
            sync();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** What the server sends the client player: synced attachments, position, XP level, equipment, curios, abilities. */
    public void sync() {
        LocalPlayer local = dist.isClient() ? Minecraft.getInstance().player : null;
        if (local == null) return;
        ServerPlayer player = player();
        player.syncTo(local);
        // the look is the client's, sent to the server; a turn made by the server (a teleport) reaches the client
        if (player.getYRot() != sentYaw || player.getXRot() != sentPitch) {
            local.setYRot(player.getYRot());
            local.setXRot(player.getXRot());
        }
        player.setYRot(sentYaw = local.getYRot());
        player.setXRot(sentPitch = local.getXRot());
        local.moveTo(player.getX(), player.getY(), player.getZ(), local.getYRot(), local.getXRot());
        local.experienceLevel = player.experienceLevel;
        for (EquipmentSlot slot : EquipmentSlot.values()) local.setItemSlot(slot, player.getItemBySlot(slot).copy());
        CuriosApi.getCuriosInventory(player).orElseThrow().syncTo(CuriosApi.getCuriosInventory(local).orElseThrow());
        local.setHealth(player.getHealth());
        Minecraft.getInstance().setCameraEntity(player.getCamera());
        CompoundTag abilities = new CompoundTag();
        player.getAbilities().addSaveData(abilities);
        local.getAbilities().loadSaveData(abilities);
    }
}
