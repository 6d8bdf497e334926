/*
 * Holds the current slot assignments in a static per-bar array map that is filled lazily on first
 * access. Reads go through `get`, and every change through `set` writes the whole map back to disk
 * at once. `candidates` decides what a bar may hold, using both when validating a loaded file and
 * when accepting a new placement. Empty strings mark empty slots, so no slot is ever null.
 */
package com.valribex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The ability loadout of the three bars (passive, auxiliary and main), kept in
 * config/spirit_form-loadout.json and filled with fixed defaults when that file
 * is missing, outdated or unreadable.
 */
public final class SpiritLoadout {
    /**
     * Not an ability constant; it is accepted only on the passive bar and is named and owned by
     * its own rules.
     */
    public static final String INSTINCT = "instinct";

    public enum Bar {
        PASSIVE(6),
        AUX(9),
        MAIN(3);

        public final int size;

        private Bar(int size) {
            this.size = size;
        }

        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Each array's length equals its bar's size, because every array stored here comes from `pad`
     * with that size.
     */
    private static final Map<Bar, String[]> SLOTS = new EnumMap<>(Bar.class);

    private static boolean loaded;

    private SpiritLoadout() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("spirit_form-loadout.json");
    }

    /**
     * Fills with empty strings, then copies ids until either runs out. `pad(3, "a", "b", "c",
     * "d")` gives [a, b, c], and `pad(9)` gives nine empty slots.
     */
    private static String[] pad(int size, String... ids) {
        String[] result = new String[size];
        Arrays.fill(result, "");
        for (int i = 0; i < ids.length && i < size; i++) {
            result[i] = ids[i];
        }
        return result;
    }

    private static void defaults() {
        SLOTS.put(Bar.PASSIVE, pad(Bar.PASSIVE.size,
                SpiritLoadout.INSTINCT, "icy_touch", "presence", "gaze"));
        SLOTS.put(Bar.AUX, pad(Bar.AUX.size,
                "vanish", "possession", "delirium", "immunity",
                "life_gift", "scales"));
        SLOTS.put(Bar.MAIN, pad(Bar.MAIN.size, "touch", "step", "sense"));
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a missing or broken file is tried only once per
        // session. Defaults go in first so that any bar the file leaves out keeps its default.
        loaded = true;
        defaults();
        Path path = file();
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonObject root = JsonParser
                    .parseString(Files.readString(path, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            JsonElement versionEl = root.get("version");
            // Files without a numeric version of at least 2 are ignored entirely and the defaults
            // stay. A version that is present but not a number throws and ends in the catch below.
            boolean current = versionEl != null && versionEl.isJsonPrimitive() && versionEl.getAsInt() >= 2;
            for (Bar bar : Bar.values()) {
                if (!current) {
                    break;
                }
                JsonElement el = root.get(bar.key());
                if (el == null || !el.isJsonArray()) {
                    continue;
                }
                JsonArray arr = el.getAsJsonArray();
                String[] slots = pad(bar.size);
                for (int i = 0; i < bar.size && i < arr.size(); i++) {
                    // Ids that this bar does not accept become empty slots. A non-string entry
                    // throws, and the catch then resets every bar, including ones already read
                    // from the file.
                    String id = arr.get(i).getAsString();
                    if (candidates(bar).contains(id)) {
                        slots[i] = id;
                    }
                }
                SLOTS.put(bar, slots);
            }
        } catch (Exception e) {
            LOGGER.warn("Spirit Form: could not read the ability loadout, using defaults", e);
            defaults();
        }
    }

    private static void save() {
        JsonObject root = new JsonObject();
        // Writes the version as 2 so the loader accepts this file on the next start.
        root.addProperty("version", 2);
        for (Bar bar : Bar.values()) {
            JsonArray arr = new JsonArray();
            for (String id : SLOTS.get(bar)) {
                arr.add(id);
            }
            root.add(bar.key(), arr);
        }
        try {
            Files.writeString(file(), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.warn("Spirit Form: could not save the ability loadout", e);
        }
    }

    /** What is allowed in this bar - instinct and passives only on the passive bar, other abilities on the rest. */
    public static List<String> candidates(Bar bar) {
        List<String> ids = new ArrayList<>();
        if (bar == Bar.PASSIVE) {
            ids.add(SpiritLoadout.INSTINCT);
        }
        for (SpiritAbility ability : SpiritAbility.values()) {
            boolean passive = ability.kind == SpiritAbility.Kind.PASSIVE;
            // The comparison splits the abilities in two. Passive kinds go only to the passive
            // bar, and all other kinds go to both the auxiliary and the main bar.
            if (passive == (bar == Bar.PASSIVE)) {
                ids.add(ability.id);
            }
        }

        return ids;
    }

    public static String get(Bar bar, int index) {
        ensureLoaded();
        String[] slots = SLOTS.get(bar);
        // An index outside the bar yields an empty slot rather than an exception.
        return index >= 0 && index < slots.length ? slots[index] : "";
    }

    /**
     * Places an ability, prying it loose from its old slot - the same ability never stands twice within
     * one group of bars.
     */
    public static void set(Bar bar, int index, String id) {
        ensureLoaded();
        if (index < 0 || index >= bar.size) {
            return;
        }
        // An empty id just clears the target slot. A non-empty one is refused if the bar cannot
        // take it; ownership is not checked here.
        if (!id.isEmpty()) {
            if (!candidates(bar).contains(id)) {
                return;
            }
            // Moving "vanish" from aux slot 0 to main slot 1 first blanks aux slot 0, then fills
            // main slot 1. Because the target slot is overwritten after the sweep, setting an
            // ability onto its own slot leaves it in place.
            for (Bar other : sameGroup(bar)) {
                String[] slots = SLOTS.get(other);
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i].equals(id)) {
                        slots[i] = "";
                    }
                }
            }
        }
        SLOTS.get(bar)[index] = id;
        save();
    }

    /** The bars that can take the same spells - the ability stands at most once inside such a group. */
    private static Bar[] sameGroup(Bar bar) {
        return bar == Bar.PASSIVE
                ? new Bar[] {Bar.PASSIVE}
                : new Bar[] {Bar.AUX, Bar.MAIN};
    }

    /** The ability behind an ID, or null if there is none. */
    public static SpiritAbility ability(String id) {
        return SpiritAbility.byId(id);
    }

    public static Component name(String id) {
        if (SpiritLoadout.INSTINCT.equals(id)) {
            return Component.translatable("passive.spirit_form.instinct");
        }

        // Ids unknown to `SpiritAbility` are shown as their raw text.
        return SpiritAbility.byId(id) == null ? Component.literal(id) : SpiritAbility.byId(id).displayName();
    }
}
