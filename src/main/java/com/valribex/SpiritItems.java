/*
 * Declares the items of the "spirit_form" namespace through deferred registers, each capped at a
 * stack size of one, plus a creative-mode tab that lists them. The fields are holders: the actual
 * Item and tab objects only exist once the registers have fired. That is why every `get()` here
 * sits inside a lambda that runs later.
 */
package com.valribex;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SpiritItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("spirit_form");

    private SpiritItems() {}

    public static final DeferredItem<Item> FENTONS_BRACELET =
            ITEMS.registerItem("fentons_bracelet", FentonBraceletItem::new, new Item.Properties().stacksTo(1));
    /**
     * The block holder is resolved inside the factory, at the moment the item is constructed
     * during registration, rather than when this class loads.
     */
    public static final DeferredItem<Item> SOUL_CATCHER =
            ITEMS.registerItem("soul_catcher",
                    props -> new SoulCatcherItem(SpiritBlocks.SOUL_CATCHER.get(), props),
                    new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> NECKLACE =
            ITEMS.registerItem("necklace_of_the_beyond", NecklaceItem::new, new Item.Properties().stacksTo(1));

    /**
     * Registered like the others but not added to the tab listing below.
     */
    public static final DeferredItem<Item> ADVANCEMENT_ICON =
            ITEMS.registerItem("advancement_icon", Item::new, new Item.Properties().stacksTo(1));

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "spirit_form");

    /**
     * Both the icon and the item list are suppliers, so the items are read when the tab is built
     * or displayed, after item registration.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_TABS.register(
            "spirit_form",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.spirit_form"))
                    .icon(() -> new ItemStack(SOUL_CATCHER.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(FENTONS_BRACELET.get());
                        output.accept(SOUL_CATCHER.get());
                        output.accept(NECKLACE.get());
                    })
                    .build()
    );
}
