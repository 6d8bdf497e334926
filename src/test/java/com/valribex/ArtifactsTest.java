/*
 * Checks the two artifacts through a Play started with curios loaded. Fenton's Bracelet counts
 * only when held or in a Curios slot, raising movement speed, attack damage and jump strength,
 * preventing fall damage and halving the cooldown. The Necklace waives hunger costs only when worn
 * on the chest or in a Curios slot, not when merely held.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;

/** Jobs 23-24: Fenton's Bracelet and the Necklace of the Beyond, in hand, worn or in a Curios slot. */
class ArtifactsTest {
    @TempDir
    Path dir;

    /**
     * Reads the attribute's final value, so modifiers added by the artifacts are included.
     */
    private static double value(Play p, Attribute attribute) {
        return p.player.getAttribute(attribute).getValue();
    }

    @Test
    void braceletInHandOrCurioBoostsOnceHalvesCooldownsAndComesOff() {
        Play p = new Play(dir, Play.CHEAP + "abilityCooldownSeconds = 2\ninvisibilityDurationSeconds = 1\n", "curios")
                .learn(SpiritAbility.VANISH);
        ItemStack bracelet = new ItemStack(SpiritItems.FENTONS_BRACELET.get());
        p.player.getInventory().setItem(9, bracelet);
        // Slot 9 is the first main-inventory slot past the hotbar, so the bracelet is carried but
        // not held, and speed stays at 0.1.
        assertEquals(0.1, value(p.tick(1), Attributes.MOVEMENT_SPEED), 1e-6, "only in the inventory");
        p.player.getInventory().setItem(9, ItemStack.EMPTY);
        p.player.setItemInHand(InteractionHand.MAIN_HAND, bracelet);
        p.tick(3);
        // Held, the bracelet raises speed from 0.1 to 0.15 within three ticks.
        assertEquals(0.15, value(p, Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(3.0, value(p, Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0.84, value(p, Attributes.JUMP_STRENGTH), 1e-6);
        p.player.moveTo(0.5, 74, 0.5, 0, 0);
        // Dropped from y 74, ten blocks above the floor, the player still has 20 health after
        // thirty ticks.
        assertEquals(20, p.tick(30).player.getHealth(), "no fall damage");
        p.send(new InvisibilityPayload()).tick(20).send(new InvisibilityPayload());
        // The cooldown of 2 seconds, 40 ticks, is halved to 20: Vanish wears off after its one
        // second, and the second send inside the full cooldown turns it on again.
        assertTrue(p.data().invisible(), "the 40-tick cooldown is halved");

        p.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Speed falls back to 0.1 one tick after the bracelet leaves the hand, and a Curios
        // bracelet slot brings 0.15 back.
        assertEquals(0.1, value(p.tick(1), Attributes.MOVEMENT_SPEED), 1e-6);
        CuriosApi.getCuriosInventory(p.player).orElseThrow().equip("bracelet", bracelet, false);
        assertEquals(0.15, value(p.tick(1), Attributes.MOVEMENT_SPEED), 1e-6);
    }

    @Test
    void necklaceOnTheChestOrACurioWaivesHungerCosts() {
        Play p = new Play(dir, Play.CHEAP + "abilityCooldownSeconds = 0\n", "curios").learn(SpiritAbility.IMMUNITY);
        ItemStack necklace = new ItemStack(SpiritItems.NECKLACE.get());
        AbilityPayload immunity = new AbilityPayload(SpiritAbility.IMMUNITY.ordinal(), true);
        p.player.setItemInHand(InteractionHand.MAIN_HAND, necklace);
        // Only held, the necklace waives nothing: the Immunity use takes food from 20 to 14.
        assertEquals(14, p.send(immunity).player.getFoodData().getFoodLevel(), "only held: paid");
        // Using the item puts it on the chest, and the next use leaves food at 14.
        p.player.gameMode.useItem(p.player, p.level, necklace, InteractionHand.MAIN_HAND);
        assertEquals(14, p.send(immunity).player.getFoodData().getFoodLevel());
        p.toggleForm().player.moveTo(4.5, 66, 0.5, 0, 0);
        // In the form, moving while the necklace is worn adds no exhaustion.
        assertEquals(0, p.tick(1).player.getFoodData().getExhaustionLevel(), "moving in the form");

        p.player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        CuriosApi.getCuriosInventory(p.player).orElseThrow().equip("necklace", necklace, true);
        // With the chest slot emptied, the necklace in a Curios slot still waives the cost,
        // leaving food at 14.
        assertEquals(14, p.send(immunity).player.getFoodData().getFoodLevel());
    }
}
