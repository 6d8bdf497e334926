// Stand-in for the Curios API: one entity's curio slots (the real API's interface, here a plain class).
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final List<SlotResult> worn = new ArrayList<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
    }

    /** Host: puts a stack in the next slot of the given type, shown or hidden. */
    public void equip(String slot, ItemStack stack, boolean visible) {
        worn.add(new SlotResult(new SlotContext(slot, wearer, worn.size(), false, visible), stack));
    }

    /** Host: what the server sends a client: these curios, as worn, on the client's copy of the wearer. */
    public void syncTo(ICuriosItemHandler copy) {
        copy.worn.clear();
        worn.forEach(slot -> copy.equip(slot.slotContext().identifier(), slot.stack().copy(), slot.slotContext().visible()));
    }

    /** Host: takes everything off. */
    public void clear() {
        worn.clear();
    }

    public Optional<SlotResult> findFirstCurio(Item item) {
        return worn.stream().filter(slot -> slot.stack().is(item)).findFirst();
    }
}
