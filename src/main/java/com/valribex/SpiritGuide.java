package com.valribex;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;

/**
 * Gives the Patchouli guide book when enabled in the config and Patchouli is installed.
 * The item and data component are looked up by id so the compile never
 * depends on Patchouli being present.
 */
public final class SpiritGuide {

    public static final ResourceLocation BOOK_ID = ResourceLocation.fromNamespaceAndPath("spirit_form", "diary");

    private SpiritGuide() {
    }

    public static void give(ServerPlayer player) {
        // Needs both the config option and Patchouli loaded; otherwise nothing is given.
        if (!Config.GIVE_GUIDE_BOOK.get() || !ModList.get().isLoaded("patchouli")) {
            return;
        }
        try {
            // The item registry returns AIR for an unknown id, hence the AIR check below.
            Item book = BuiltInRegistries.ITEM.get(ResourceLocation.parse("patchouli:guide_book"));
            DataComponentType bookComponent = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("patchouli:book"));
            // Gives nothing if either id is unknown, rather than a plain, unbound book.
            if (book == Items.AIR || bookComponent == null) {
                return;
            }

            ItemStack stack = new ItemStack(book);
            // this data component selects which Patchouli book the item opens
            stack.set(bookComponent, BOOK_ID);

            // If the inventory is full, the book is dropped at the player instead.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        } catch (Throwable ignored) {
            // failing to give the book must never break the caller
        }
    }
}
