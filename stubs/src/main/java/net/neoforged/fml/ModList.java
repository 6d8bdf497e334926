// Stand-in for the host API (NeoForge FML): the loaded mods: this one, and the optional mods the host was told are present.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> present;
    private final Map<String, ModContainer> containers = new HashMap<>();

    public ModList(Set<String> present) {
        this.present = present;
    }

    public static ModList get() {
        return instance;
    }

    /** Host: the mod list of this run. */
    public static void set(ModList list) {
        instance = list;
    }

    /** Host: adds a loaded mod's container. */
    public void add(ModContainer container) {
        containers.put(container.getModId(), container);
    }

    public boolean isLoaded(String modId) {
        return containers.containsKey(modId) || present.contains(modId);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
