// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Sends from the client player to the integrated server, where the sender's ServerPlayer handles it. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // This stub only reaches an integrated server and runs the handler at once on the calling
        // thread, unlike NeoForge, which sends the payload over the network connection to any
        // server.
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (minecraft.player == null || server == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + ": not connected to a server");
        }
        ServerPlayer sender = null;
        for (ServerPlayer p : server.players()) {
            if (p.getUUID().equals(minecraft.player.getUUID())) sender = p;
        }
        if (sender == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + ": the server has no player "
                    + minecraft.player.getUUID());
        }
        PayloadRegistrar.receiveOnServer(payload, sender);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.receiveOnServer(more, sender);
        }
    }
}
