package com.valribex;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.fml.ModList;
import top.theillusivec4.curios.api.CuriosApi;

/** Optional Curios support: without the curios mod every item counts as not worn. */
public final class CuriosCompat {

    public enum State { NOT_WORN, HIDDEN, VISIBLE }

    private CuriosCompat() {
    }

    public static boolean isEquipped(LivingEntity entity, Item item) {
        return state(entity, item) != State.NOT_WORN;
    }

    public static State state(LivingEntity entity, Item item) {
        return ModList.get().isLoaded("curios") ? Curios.state(entity, item) : State.NOT_WORN;
    }

    /** Only loaded once curios is known to be present, so its classes are never touched without it. */
    private static final class Curios {
        static State state(LivingEntity entity, Item item) {
            return CuriosApi.getCuriosInventory(entity)
                    .flatMap(inventory -> inventory.findFirstCurio(item))
                    .map(slot -> slot.slotContext().visible() ? State.VISIBLE : State.HIDDEN)
                    .orElse(State.NOT_WORN);
        }
    }
}
