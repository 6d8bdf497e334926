// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** Which criteria of one advancement a player has obtained; done when all are. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> obtained = new HashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = criteria;
    }

    public boolean isDone() {
        return !criteria.isEmpty() && obtained.containsAll(criteria);
    }

    /** Obtains a criterion of the advancement; false when unknown or already obtained. */
    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }
}
