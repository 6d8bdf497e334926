/*
 * Runs on the client only while the camera entity is something other than the local player. Each
 * client tick it reads the movement keys and the player's look angles, sends them to the server as
 * a PossessInputPayload and copies the angles onto the camera entity. Meanwhile the local player's
 * own movement input is zeroed, and attack or use presses are cancelled and sent as possession
 * actions.
 */
package com.valribex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client half of a possession. When this client is actually steering something
 * else's entity, it mutes the body's own input (so the blank visage doesn't
 * wander), streams the movement keys and look angles to the server, and turns
 * every interaction into a possession action instead of touching the block or
 * mob underneath.
 */
@EventBusSubscriber(modid = "spirit_form", value = Dist.CLIENT)
public final class SpiritPossessionClient {
    private SpiritPossessionClient() {
    }

    /**
     * False when either the player or the camera is null, so the handlers below can use both
     * without checks.
     */
    private static boolean isControllingOther(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        Entity camera = minecraft.getCameraEntity();
        return player != null && camera != null && camera != player;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!isControllingOther(minecraft)) {
            return;
        }
        LocalPlayer player = minecraft.player;
        Options options = minecraft.options;
        // With any screen open the keys are not read, so the packet carries zero movement and no
        // jump.
        boolean noScreen = minecraft.screen == null;
        float forward = 0.0F;
        float strafe = 0.0F;
        boolean jump = false;
        if (noScreen) {
            // Opposite keys cancel out: holding both forward and back gives 1 - 1 = 0.
            forward = (options.keyUp.isDown() ? 1.0F : 0.0F) - (options.keyDown.isDown() ? 1.0F : 0.0F);
            strafe = (options.keyLeft.isDown() ? 1.0F : 0.0F) - (options.keyRight.isDown() ? 1.0F : 0.0F);
            jump = options.keyJump.isDown();
        }
        float yaw = player.getYRot();
        float pitch = player.getXRot();
        // Sent every tick while controlling, even when all inputs are zero.
        PacketDistributor.sendToServer(new PossessInputPayload(forward, strafe, jump, yaw, pitch));
        Entity camera = minecraft.getCameraEntity();
        camera.setYRot(yaw);
        camera.setXRot(pitch);
        // Setting the previous rotation equal to the current one leaves nothing to interpolate
        // between frames, so the camera snaps to the player's angles.
        camera.yRotO = yaw;
        camera.xRotO = pitch;
    }

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (!isControllingOther(Minecraft.getInstance())) {
            return;
        }
        event.setCanceled(true);
        event.setSwingHand(false);
        if (event.isAttack()) {
            // Any other interaction is cancelled without sending anything.
            PacketDistributor.sendToServer(new PossessActionPayload(SpiritPossession.ACTION_ATTACK));
        } else if (event.isUseItem()) {
            PacketDistributor.sendToServer(new PossessActionPayload(SpiritPossession.ACTION_USE));
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Clearing these stops the local player from moving, while the key states are still read
        // in the tick handler.
        if (isControllingOther(Minecraft.getInstance())) {
            event.getInput().forwardImpulse = 0.0F;
            event.getInput().leftImpulse = 0.0F;
            event.getInput().jumping = false;
        }
    }
}
