// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * A player's items: slots 0-35 the main inventory (0-8 the hotbar), 36-39 armour (feet, legs, chest, head),
 * 40 the off-hand; {@link #selected} is the hotbar slot in the main hand.
 */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        List<ItemStack> list = listOf(slot);
        return list == null ? ItemStack.EMPTY : list.get(indexIn(slot));
    }

    public void setItem(int slot, ItemStack stack) {
        List<ItemStack> list = listOf(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    private List<ItemStack> listOf(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return items;
        }
        if (slot >= INVENTORY_SIZE && slot < INVENTORY_SIZE + 4) {
            return armor;
        }
        return slot == SLOT_OFFHAND ? offhand : null;
    }

    private static int indexIn(int slot) {
        if (slot < INVENTORY_SIZE) {
            return slot;
        }
        return slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : 0;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /**
     * Puts as much of the stack as fits into the main inventory: first onto matching stacks (the selected slot
     * and the off-hand first), then into empty slots. The stack shrinks by what went in; true when anything did.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        int before = stack.getCount();
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        order.add(SLOT_OFFHAND);
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            order.add(i);
        }
        for (int slot : order) {
            ItemStack here = getItem(slot);
            if (!stack.isEmpty() && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(moved);
                items.set(slot, placed);
                stack.shrink(moved);
            }
        }
        return stack.getCount() < before;
    }

    public boolean isEmpty() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (!getItem(slot).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void clearContent() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            setItem(slot, ItemStack.EMPTY);
        }
    }

    /** Drops every item on the ground around the player and empties the inventory. */
    public void dropAll() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (!stack.isEmpty()) {
                player.drop(stack, true);
                setItem(slot, ItemStack.EMPTY);
            }
        }
    }
}
