/*
 * Keeps, per owning player, the ids of their soul shards in creation order, saved as data on the
 * overworld so one index serves every dimension. register appends a shard and trims the oldest ids
 * down to the limit. keep answers whether a shard is still tracked, and remove drops one. load and
 * save convert the map to and from an Owners list of compounds.
 */
package com.valribex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class SoulShardIndex extends SavedData {
    public static final Factory<SoulShardIndex> FACTORY =
        new Factory<>(SoulShardIndex::new, SoulShardIndex::load, null);

    /**
     * Maps each owner id to their shard ids, oldest first; register trims from the front of the
     * list.
     */
    private final Map<UUID, List<UUID>> shards = new HashMap<>();

    public static SoulShardIndex get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, "spirit_form_shards");
    }

    public List<UUID> register(UUID owner, UUID shard, int limit) {
        List<UUID> list = shards.computeIfAbsent(owner, ignored -> new ArrayList<>());
        list.add(shard);
        List<UUID> removed = new ArrayList<>();
        // A limit below one is treated as one, so the newest shard is never evicted. With limit 3
        // and three stored ids, a fourth register evicts and returns the first.
        while (list.size() > Math.max(1, limit)) {
            removed.add(list.remove(0));
        }
        setDirty();
        return removed;
    }

    /**
     * An owner with no tracked shards has this shard registered as their first entry, and it is
     * kept. Otherwise the result is plain membership in the owner's list.
     */
    public boolean keep(UUID owner, UUID shard, int limit) {
        List<UUID> list = shards.get(owner);
        if (list == null || list.isEmpty()) {
            register(owner, shard, limit);
            return true;
        }
        return list.contains(shard);
    }

    public void remove(UUID owner, UUID shard) {
        List<UUID> list = shards.get(owner);
        // setDirty runs only when something was actually removed, so an unknown owner or id causes
        // no save.
        if (list != null && list.remove(shard)) {
            setDirty();
        }
    }

    public static SoulShardIndex load(CompoundTag tag, HolderLookup.Provider registries) {
        SoulShardIndex index = new SoulShardIndex();
        // Entries of any other type are not read.
        ListTag owners = tag.getList("Owners", Tag.TAG_COMPOUND);
        for (int i = 0; i < owners.size(); i++) {
            CompoundTag entry = owners.getCompound(i);
            // Entries lacking an Owner id are skipped entirely, along with their shard list.
            if (!entry.hasUUID("Owner")) {
                continue;
            }
            List<UUID> list = new ArrayList<>();
            ListTag ids = entry.getList("Shards", Tag.TAG_STRING);
            for (int j = 0; j < ids.size(); j++) {
                try {
                    list.add(UUID.fromString(ids.getString(j)));
                } catch (IllegalArgumentException ignored) {
                    // Corrupt entries are dropped without losing other shards.
                }
            }
            index.shards.put(entry.getUUID("Owner"), list);
        }
        return index;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Written in the same Owners/Owner/Shards shape that load reads, with each id stored as a
        // string.
        ListTag owners = new ListTag();
        for (var entry : shards.entrySet()) {
            CompoundTag owner = new CompoundTag();
            owner.putUUID("Owner", entry.getKey());
            ListTag ids = new ListTag();
            for (UUID id : entry.getValue()) {
                ids.add(StringTag.valueOf(id.toString()));
            }
            owner.put("Shards", ids);
            owners.add(owner);
        }
        tag.put("Owners", owners);
        return tag;
    }
}
