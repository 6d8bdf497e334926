// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    private static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();

    public static final Item AIR = register("air");
    public static final Item ARMOR_STAND = register("armor_stand");
    public static final Item BLUE_ICE = register("blue_ice");
    public static final Item CAMPFIRE = register("campfire");
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item GLASS = register("glass");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item MILK_BUCKET = register("milk_bucket");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item SKELETON_SKULL = register("skeleton_skull");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item WITHER_ROSE = register("wither_rose");

    static {
        bootstrap();
    }

    private Items() {
    }

    private static Item register(String name) {
        // Every item here stacks to 64 and has no behaviour of its own, unlike Minecraft, where
        // for example ender pearls stack to 16 and a milk bucket to 1.
        Item item = new Item(new Item.Properties());
        VANILLA.put(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }

    /** Host: puts the vanilla items into the item registry when a load has emptied it (idempotent). */
    public static void bootstrap() {
        VANILLA.forEach((id, item) -> {
            if (!BuiltInRegistries.ITEM.containsKey(id)) {
                BuiltInRegistries.ITEM.register(id, item);
            }
        });
    }

    static ResourceLocation idOf(Item item) {
        for (Map.Entry<ResourceLocation, Item> entry : VANILLA.entrySet()) {
            if (entry.getValue() == item) return entry.getKey();
        }
        return null;
    }
}
