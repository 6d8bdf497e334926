package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 29: a loadout file older than version 2 is ignored (one read a run, so a class of its own). */
class LoadoutOldFileTest {
    @Test
    void oldVersionKeepsTheDefaults(@TempDir Path dir) {
        Play.write(dir.resolve("config/spirit_form-loadout.json"), "{\"version\": 1, \"main\": [\"vanish\"]}");
        new Play(dir, "");
        assertEquals("[touch, step, sense]", LoadoutFileTest.slots(SpiritLoadout.Bar.MAIN));
    }
}
