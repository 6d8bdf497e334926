package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 29: the loadout file is read back at start; an entry not allowed on its bar leaves the slot empty. */
class LoadoutFileTest {
    @Test
    void savedLoadoutReadsBackWithBadEntriesEmptied(@TempDir Path dir) {
        Play.write(dir.resolve("config/spirit_form-loadout.json"),
                "{\"version\": 2, \"main\": [\"gaze\", \"nope\", \"vanish\"], \"aux\": [\"step\"], \"passive\": 3}");
        new Play(dir, "");
        assertEquals("[, , vanish]", slots(SpiritLoadout.Bar.MAIN));
        assertEquals("[step, , , , , , , , ]", slots(SpiritLoadout.Bar.AUX));
        assertEquals("[instinct, icy_touch, presence, gaze, , ]", slots(SpiritLoadout.Bar.PASSIVE), "not a list: default");
    }

    static String slots(SpiritLoadout.Bar bar) {
        return IntStream.range(0, bar.size).mapToObj(i -> SpiritLoadout.get(bar, i)).toList().toString();
    }
}
