/*
 * Drives a joined player through Play and checks what the client frame reports through
 * Minecraft.renderLevel. Each Drawn record carries the drawn entity with its render type, colour
 * and glowing flag. One test toggles Spirit Sense with key N, before and after learning it,
 * against a near and a far creeper. One test shows that mouse clicks reach the game's own
 * interaction until a possession payload is sent; after that they drive the creeper and the body's
 * forward impulse stays zero. One test swaps in a known skin to check the bracelet's inverted
 * skin, the ghost tint, and the necklace and bracelet layers.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 19, 32 and 33: Sense outlines, the possession client and what a frame draws of a player. */
class ClientRenderTest {
    /**
     * A fresh directory for each test, so every Play starts a new game with no config left over.
     */
    @TempDir
    Path gameDir;

    /**
     * Picks the records for this entity out of one newly rendered frame, matched by identity; the
     * tests below read index 0 as the entity's own model and later indices as its layers.
     */
    private static List<Minecraft.Drawn> drawnOf(Play play, Entity entity) {
        return play.mc.renderLevel().stream().filter(draw -> draw.entity == entity).toList();
    }

    /**
     * Renders a new frame on every call; get(0) throws when the entity was not drawn at all, which
     * fails the test rather than returning false.
     */
    private static boolean glows(Play play, Entity entity) {
        return drawnOf(play, entity).get(0).glowing;
    }

    @Test
    void senseOutlinesMobsWithinTheRadiusWhileOn() {
        // CHEAP makes the unlock and the abilities free, and learn() with no arguments only
        // unlocks the form, so Sense is not owned yet.
        Play play = new Play(gameDir, Play.CHEAP).learn();
        // The near creeper stands 5 blocks east of the player at x 0.5, and the far one 40 blocks
        // east.
        Creeper near = play.spawn(EntityType.CREEPER, 5.5, 64, 0.5);
        Creeper far = play.spawn(EntityType.CREEPER, 40.5, 64, 0.5);
        // With Sense not learned, the N press only puts the refusal on the overlay and outlines
        // nothing.
        play.key(GLFW.GLFW_KEY_R).key(GLFW.GLFW_KEY_N);
        assertEquals("You have not learned Spirit Sense", play.mc.overlayMessage.getString());
        assertFalse(glows(play, near));

        // Sense is bought through the same upgrade action the menu sends; the N press after it
        // turns the outlines on, and the later N press turns them off again.
        play.upgrade(UpgradeSpiritPayload.abilityActionFor(SpiritAbility.SENSE)).key(GLFW.GLFW_KEY_N);
        assertTrue(glows(play, near));
        assertFalse(glows(play, far), "beyond highlightRadius");
        // The local player is not outlined.
        assertFalse(glows(play, play.mc.player));
        play.key(GLFW.GLFW_KEY_N);
        assertFalse(glows(play, near));
    }

    @Test
    void possessingTurnsClicksIntoMobActionsAndStillsTheBody() {
        // Possession is learned and the form is on; the creeper stands 4 blocks along +z.
        Play play = new Play(gameDir, Play.CHEAP).learn(SpiritAbility.POSSESSION).toggleForm();
        Creeper creeper = play.spawn(EntityType.CREEPER, 0.5, 64, 4.5);
        // A one-element array lets the lambda count calls to the game's own interaction handler.
        int[] vanilla = {0};
        play.mc.vanillaInteraction = event -> vanilla[0]++;
        play.mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        play.mc.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        play.tick(1);
        assertEquals(1, vanilla[0], "not possessing: the game's own attack");

        // Yaw 0 faces +z toward the creeper and pitch 20 tilts the view down; ten ticks pass
        // before the possess press is sent.
        play.player.moveTo(0.5, 64, 0.5, 0, 20);
        play.tick(10);
        // This is the press the Possession key would send; send ticks once after it.
        play.send(new AbilityPayload(SpiritAbility.POSSESSION.ordinal(), true));
        play.mc.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
        play.mc.pressKey(GLFW.GLFW_KEY_W);
        play.tick(1);
        // Holding left click now ignites the creeper instead of reaching the vanilla handler,
        // whose count stays at 1. The held W key leaves the player's own input still.
        assertTrue(creeper.isIgnited(), "the possessed creeper's own attack");
        assertEquals(1, vanilla[0]);
        assertEquals(0, play.mc.player.input.forwardImpulse, "the body left behind stands still");
    }

    @Test
    void aFrameDrawsTheSpiritTranslucentTheBraceletSkinInvertedAndTheNecklace() {
        // The third argument loads curios as well, which the bracelet slot equipped at the end
        // needs.
        Play play = new Play(gameDir, Play.CHEAP, "curios").learn();
        ResourceLocation steve = play.mc.player.getSkin().texture();
        // A 64x64 skin with one known pixel is registered under the player's skin location, so the
        // inverted copy can be checked. Each of the three low bytes is taken from 0xFF (0x10 to
        // 0xEF, 0x20 to 0xDF, 0x30 to 0xCF), while the top byte stays 0xFF.
        NativeImage skin = new NativeImage(64, 64, false);
        skin.setPixelRGBA(3, 4, 0xFF102030);
        play.mc.getTextureManager().register(steve, new DynamicTexture(skin));

        // With no bracelet, the body draws opaque with the plain skin and colour -1, all bits set.
        Minecraft.Drawn body = drawnOf(play, play.mc.player).get(0);
        assertEquals(steve, body.type.texture);
        assertFalse(body.type.translucent);
        assertEquals(-1, body.color);

        // In an empty inventory, add fills slot 0, so selecting slot 1 leaves the bracelet unheld.
        // Selecting slot 0 then holds it, and the skin swaps to the inverted copy.
        play.player.getInventory().add(new ItemStack(SpiritItems.FENTONS_BRACELET.get()));
        play.player.getInventory().selected = 1;
        play.tick(1);
        assertEquals(steve, drawnOf(play, play.mc.player).get(0).type.texture, "a bracelet in the bag changes nothing");
        play.player.getInventory().selected = 0;
        play.tick(1);
        ResourceLocation inverted = drawnOf(play, play.mc.player).get(0).type.texture;
        // The inverted texture's path adds fenton/ plus the source skin's namespace and path under
        // the spirit_form namespace.
        assertEquals("spirit_form:fenton/minecraft/textures/entity/player/wide/steve.png", inverted.toString());
        assertEquals(0xFFEFDFCF, play.mc.getTextureManager().getTexture(inverted).getImage().getPixelRGBA(3, 4));

        // With the necklace in the chest slot and the form entered, the body draws translucent in
        // GHOST_COLOR, and the necklace layer follows as the second record with the same tint.
        play.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(SpiritItems.NECKLACE.get()));
        play.toggleForm();
        List<Minecraft.Drawn> ghost = drawnOf(play, play.mc.player);
        assertTrue(ghost.get(0).type.translucent);
        assertEquals(SpiritTransparency.GHOST_COLOR, ghost.get(0).color);
        assertEquals("spirit_form:textures/entity/necklace_of_the_beyond.png", ghost.get(1).type.texture.toString());
        assertEquals(SpiritTransparency.GHOST_COLOR, ghost.get(1).color);
        // RENDERING_SPIRIT_PLAYER is static state read by the renderer, and it must read false
        // once the frame is done.
        assertFalse(SpiritTransparency.RENDERING_SPIRIT_PLAYER, "cleared after the player");

        // The held slot is the empty one again and the bracelet is worn in the curios bracelet
        // slot instead; its layer then draws as the third record.
        play.player.getInventory().selected = 1;
        CuriosApi.getCuriosInventory(play.player).orElseThrow().equip("bracelet", new ItemStack(SpiritItems.FENTONS_BRACELET.get()), true);
        play.tick(1);
        assertEquals("spirit_form:textures/entity/fentons_bracelet.png", drawnOf(play, play.mc.player).get(2).type.texture.toString());
    }
}
