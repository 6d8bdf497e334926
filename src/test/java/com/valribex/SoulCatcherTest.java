/*
 * Tests the Soul Catcher item through server-side interactions in a Play game. A creeper is caught
 * by interacting with it while the catcher is in the main hand, and the caught mob is kept in the
 * stack until it is released, absorbed or carried into a placed block. The client's filled item
 * property serves as the empty-or-full check between steps. Refusals are checked by the shown
 * message and by the target staying in the world.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 25: the Soul Catcher catches a mob, absorbs or releases it, and is placed as a block holding it. */
class SoulCatcherTest {
    @TempDir
    Path dir;

    /** A new game with an empty catcher in the player's hand. */
    private ItemStack start(Play p) {
        ItemStack catcher = new ItemStack(SpiritItems.SOUL_CATCHER.get());
        p.player.setItemInHand(InteractionHand.MAIN_HAND, catcher);
        return catcher;
    }

    /** The icon the client shows: 1 for the filled catcher. */
    private static float filled(ItemStack stack) {
        // Looks up the registered filled property and calls it with no level or entity, so the
        // value may depend only on the stack.
        return ItemProperties.getProperty(SpiritItems.SOUL_CATCHER.get(),
                ResourceLocation.fromNamespaceAndPath("spirit_form", "filled")).call(stack, null, null, 0);
    }

    private static Creeper caught(Play p) {
        Creeper creeper = p.spawn(EntityType.CREEPER, 0.5, 64, 3.5);
        // Interacting while holding the catcher is what attempts the catch.
        p.player.interactOn(creeper, InteractionHand.MAIN_HAND);
        return creeper;
    }

    @Test
    void catchesOneMobButRefusesABossAPlayerAndAGiant() {
        Play p = new Play(dir, "");
        ItemStack catcher = start(p);
        LivingEntity boss = p.spawn(EntityType.WITHER, 3.5, 64, 0.5);
        // The wither's max health drops to 50, so it is refused as a boss, not for its health.
        boss.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50);
        LivingEntity giant = p.spawn(EntityType.CREEPER, -3.5, 64, 0.5);
        // A max health of 101 is refused on size alone, while an ordinary creeper's 20 is
        // accepted.
        giant.getAttribute(Attributes.MAX_HEALTH).setBaseValue(101);
        for (Entity refused : List.of(boss, giant, p.game.join("Alex"))) {
            p.player.interactOn(refused, InteractionHand.MAIN_HAND);
            assertEquals("This soul cannot be caught", p.shown());
            assertFalse(refused.isRemoved());
        }
        assertEquals(0, filled(catcher));
        assertTrue(caught(p).isRemoved());
        assertEquals("Caught Creeper", p.shown());
        assertEquals(1, filled(catcher));
        // A second creeper is left in the world while the catcher is already full.
        assertFalse(caught(p).isRemoved(), "one soul at a time");
    }

    @Test
    void holdingFiveSecondsAbsorbsTheMobLettingGoEarlySetsItDownAnew() {
        Play p = new Play(dir, "");
        ItemStack catcher = start(p);
        Creeper first = caught(p);
        p.player.setXRot(45);
        p.player.gameMode.useItem(p.player, p.level, catcher, InteractionHand.MAIN_HAND);
        // Letting go after 20 ticks, short of the 100 needed to absorb, releases the mob instead.
        p.tick(20).player.releaseUsingItem();
        // The box covers the player's surroundings, and the caught creeper was removed, so the
        // released one is the only match.
        Creeper released = p.level.getEntitiesOfClass(Creeper.class, new AABB(-8, 60, -8, 8, 70, 8)).get(0);
        assertEquals(new Vec3(0.5, 64, 2.5), released.position(), "where the player aims");
        // A new entity comes back with a new UUID rather than the caught one being restored.
        assertNotEquals(first.getUUID(), released.getUUID());
        assertEquals(0, filled(catcher));

        caught(p);
        p.player.setHealth(10);
        p.player.getFoodData().setFoodLevel(10);
        p.player.gameMode.useItem(p.player, p.level, catcher, InteractionHand.MAIN_HAND);
        // Holding for 100 ticks absorbs the mob; both bars end at 20, so absorbing gave at least
        // 10 to health and at least 10 more to food.
        p.tick(100);
        assertEquals(20, p.player.getHealth());
        assertEquals(20, p.player.getFoodData().getFoodLevel(), "what health does not take feeds");
        assertEquals(0, filled(catcher));
    }

    @Test
    void crouchUsePlacesALitCatcherThatBreaksBackIntoTheFullCatcher() {
        Play p = new Play(dir, "");
        ItemStack catcher = start(p);
        caught(p);
        // The stored mob tag is captured before placing, to compare with what the broken block
        // drops.
        CompoundTag mob = SoulCatcherItem.stored(catcher);
        BlockPos floor = new BlockPos(2, 63, 0);
        BlockHitResult hit = new BlockHitResult(Vec3.atBottomCenterOf(floor.above()), Direction.UP, floor, false);
        p.player.gameMode.useItemOn(p.player, p.level, catcher, InteractionHand.MAIN_HAND, hit);
        // Without crouching, using the full catcher on the floor places nothing.
        assertTrue(p.level.getBlockState(floor.above()).isAir(), "placed only while crouching");
        p.player.setShiftKeyDown(true);
        p.player.gameMode.useItemOn(p.player, p.level, catcher, InteractionHand.MAIN_HAND, hit);
        assertTrue(p.level.getBlockState(floor.above()).getValue(SoulCatcherBlock.LIT));
        // Destroying with drops on must yield one item that still holds the same stored mob tag.
        p.level.destroyBlock(floor.above(), true, p.player);
        ItemStack back = p.level.getEntitiesOfClass(ItemEntity.class, new AABB(floor.above())).get(0).getItem();
        assertEquals(mob, SoulCatcherItem.stored(back));
    }
}
