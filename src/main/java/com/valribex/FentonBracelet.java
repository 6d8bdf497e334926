package com.valribex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Браслет Фентона: пока он в руке или в слоте Curios — скорость ×1.5, сила удара ×3,
 * прыжок ×2, падение не наносит урона, откаты способностей вдвое короче.
 * Здесь же проверки ожерелья, которое делает способности бесплатными.
 */
@EventBusSubscriber(modid = "spirit_form")
public final class FentonBracelet {

    private static final ResourceLocation SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("spirit_form", "fenton_speed");
    private static final ResourceLocation STRENGTH_ID =
            ResourceLocation.fromNamespaceAndPath("spirit_form", "fenton_strength");
    private static final ResourceLocation JUMP_ID =
            ResourceLocation.fromNamespaceAndPath("spirit_form", "fenton_jump");

    private FentonBracelet() {
    }

    private static boolean isBracelet(ItemStack stack) {
        // The empty check keeps an empty hand from counting as the bracelet.
        return !stack.isEmpty() && stack.is(SpiritItems.FENTONS_BRACELET.get());
    }

    /** Браслет в основной или второй руке. */
    private static boolean inHands(LivingEntity entity) {
        return isBracelet(entity.getItemInHand(InteractionHand.MAIN_HAND))
                || isBracelet(entity.getItemInHand(InteractionHand.OFF_HAND));
    }

    /** Браслет в руке или надет в слот Curios. */
    public static boolean isWearing(LivingEntity entity) {
        // Carried in either hand or equipped in Curios both count, whether or not the Curios slot
        // is visible.
        return inHands(entity)
                || CuriosCompat.isEquipped(entity, SpiritItems.FENTONS_BRACELET.get());
    }

    /** Инвертировать ли скин: браслет в руке или видимый в слоте Curios. */
    public static boolean invertsSkin(LivingEntity entity) {
        return inHands(entity)
                || CuriosCompat.state(entity, SpiritItems.FENTONS_BRACELET.get())
                == CuriosCompat.State.VISIBLE;
    }

    /** Рисовать ли браслет на теле: не в руке, но видимый в слоте Curios. */
    public static boolean shownOnBody(LivingEntity entity) {
        // This is the exact complement case of the hand check in invertsSkin, so the bracelet is
        // never drawn both in hand and on the body.
        return !inHands(entity)
                && CuriosCompat.state(entity, SpiritItems.FENTONS_BRACELET.get())
                == CuriosCompat.State.VISIBLE;
    }

    /** Надето ли ожерелье: в слоте груди или в слоте Curios. */
    public static boolean hasNecklace(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.CHEST)
                .is(SpiritItems.NECKLACE.get())
                || CuriosCompat.isEquipped(entity, SpiritItems.NECKLACE.get());
    }

    /** Видно ли ожерелье: в слоте груди или видимое в слоте Curios. */
    public static boolean showsNecklace(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.CHEST)
                .is(SpiritItems.NECKLACE.get())
                || CuriosCompat.state(entity, SpiritItems.NECKLACE.get())
                == CuriosCompat.State.VISIBLE;
    }

    /** С ожерельем способность ничего не стоит. */
    public static int cost(Player player, int base) {
        // Zero or negative costs pass through unchanged. Only a positive cost is waived by the
        // necklace.
        return base > 0 && hasNecklace(player) ? 0 : base;
    }

    /** С браслетом откат вдвое короче, но не меньше одного тика. */
    public static long cooldown(Player player, long baseTicks) {
        if (baseTicks <= 0L || !isWearing(player)) return baseTicks;
        // Integer halving, so 5 ticks becomes 2, and 1 tick stays 1 because of the floor.
        return Math.max(1L, baseTicks / 2L);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs every tick, so taking the bracelet off removes the bonuses on the next tick.
        boolean wears = isWearing(player);
        // With ADD_MULTIPLIED_TOTAL the value is multiplied by 1 + bonus: 0.5 gives ×1.5, 2.0
        // gives ×3, and 1.0 gives ×2.
        apply(player.getAttribute(Attributes.MOVEMENT_SPEED), SPEED_ID,
                wears, 0.5);
        apply(player.getAttribute(Attributes.ATTACK_DAMAGE), STRENGTH_ID,
                wears, 2.0);
        apply(player.getAttribute(Attributes.JUMP_STRENGTH), JUMP_ID,
                wears, 1.0);
    }

    /** С браслетом падение отменяется целиком. */
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        // This cancels the whole fall event, not just the damage, and does so for any Player on
        // either side.
        if (event.getEntity() instanceof Player player && isWearing(player)) {
            event.setCanceled(true);
        }
    }

    private static void apply(
            AttributeInstance attribute,
            ResourceLocation id, boolean on, double bonus) {
        if (attribute == null) return;
        if (on) {
            // The hasModifier check keeps exactly one modifier per id across ticks. Transient
            // modifiers are not saved, so they are re-added after a reload.
            if (!attribute.hasModifier(id)) {
                attribute.addTransientModifier(new AttributeModifier(id, bonus,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        } else if (attribute.hasModifier(id)) {
            attribute.removeModifier(id);
        }
    }
}
