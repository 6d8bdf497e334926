// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player who sent the payload (on the server: the sender's ServerPlayer). */
    Player player();

    /** Runs the task on the main thread; the stand-in has one thread, so it runs at once. */
    void enqueueWork(Runnable task);
}
