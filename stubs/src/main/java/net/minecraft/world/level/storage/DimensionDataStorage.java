// Stand-in for the host API (Minecraft 1.21.1): a level's saved data, by name, in <dir>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> loaded = new LinkedHashMap<>();

    /** Host: dir holds the files (null: kept in memory only). */
    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) {
        this.dir = dir;
        this.registries = registries;
    }

    /** The data of that name: already loaded, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name, n -> {
            Path file = file(n);
            if (file != null && Files.exists(file)) {
                try {
                    return factory.deserializer().apply(NbtIo.read(file).getCompound("data"), registries);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return factory.constructor().get();
        });
    }

    /** Host: writes every dirty data to its file (when there is a dir) and marks it clean. */
    public void save() {
        loaded.forEach((name, data) -> {
            if (!data.isDirty()) return;
            Path file = file(name);
            if (file != null) {
                CompoundTag root = new CompoundTag();
                root.put("data", data.save(new CompoundTag(), registries));
                try {
                    NbtIo.write(root, file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            data.setDirty(false);
        });
    }

    private Path file(String name) {
        return dir == null ? null : dir.resolve(name + ".dat");
    }
}
