package com.valribex;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Necklace of the Beyond, worn in the chest slot (or a Curios slot); see
 * {@link FentonBracelet#hasNecklace}.
 */
public class NecklaceItem extends Item {
    public NecklaceItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return EquipmentSlot.CHEST;
    }

    /** Right-click puts it on, swapping with whatever was worn on the chest. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack necklace = player.getItemInHand(hand);
        ItemStack worn = player.getItemBySlot(EquipmentSlot.CHEST);
        player.setItemSlot(EquipmentSlot.CHEST, necklace.copy());
        return InteractionResultHolder.success(worn.copy());
    }
}
