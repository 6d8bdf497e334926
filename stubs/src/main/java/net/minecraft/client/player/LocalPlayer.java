// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** The client's own player: its movement input; its messages go to the client's action bar or chat. */
public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        Minecraft mc = Minecraft.getInstance();
        if (actionBar) mc.overlayMessage = message;
        else mc.chatMessages.add(message);
    }
}
