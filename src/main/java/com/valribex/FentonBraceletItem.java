package com.valribex;

import net.minecraft.world.item.Item;

/** Fenton's Bracelet. Its effects live in {@link FentonBracelet}. */
public class FentonBraceletItem extends Item {
    public FentonBraceletItem(Properties properties) {
        super(properties);
    }
}
