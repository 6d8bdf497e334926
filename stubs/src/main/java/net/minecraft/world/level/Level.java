// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world: blocks by position (air where none was set), block entities, entities, game time, and the
 * sounds, particles and events it was asked to show, kept in lists instead of being shown.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    public final boolean isClientSide;
    protected ResourceKey<Level> dimension = OVERWORLD;
    protected int minBuildHeight = -64;
    protected int maxBuildHeight = 320;
    protected long gameTime;
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    /** Host: what was played, sent and broadcast, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SentParticles> particles = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume,
                              float pitch) {
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }

    public record EntityEvent(Entity entity, byte event) {
    }

    protected record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public int getMaxBuildHeight() {
        return maxBuildHeight;
    }

    /** Every chunk of this world is loaded. */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        // Positions outside the build height give plain air here, where Minecraft gives void air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Sets the block; a block entity is made for an EntityBlock and dropped when its block goes. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Unlike Minecraft, this stub ignores the flags and runs no neighbour updates and no
        // onPlace or onRemove hooks of the old or new block.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && !old.is(state.getBlock())) {
            blockEntities.remove(pos);
            blockEntity = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (blockEntity == null) {
                blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(pos, blockEntity);
                }
            } else {
                blockEntity.setBlockState(state);
            }
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Breaks the block, letting the breaking player's block hook run first and dropping what it drops. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        // Unlike Minecraft, which does not call playerWillDestroy here, sends the break level
        // event and leaves the block's fluid behind, this stub calls that hook for a breaking
        // player, sends no event and always leaves air.
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (breaker instanceof Player player) {
            state = state.getBlock().playerWillDestroy(this, pos, state, player);
        }
        BlockEntity blockEntity = getBlockEntity(pos);
        if (dropBlock && this instanceof ServerLevel serverLevel) {
            for (ItemStack drop : state.getBlock().getDrops(state, serverLevel, pos, blockEntity)) {
                Block.popResource(this, pos, drop);
            }
        }
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /** The block gets its tick after the delay, if it is still there then. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /** The collision shapes, placed in the world, of the blocks overlapping the box. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> found = new ArrayList<>();
        int x0 = (int) Math.floor(box.minX);
        int y0 = (int) Math.floor(box.minY);
        int z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.floor(box.maxX);
        int y1 = (int) Math.floor(box.maxY);
        int z1 = (int) Math.floor(box.maxZ);
        long volume = (long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1);
        Iterable<BlockPos> candidates = volume <= blocks.size()
                ? BlockPos.betweenClosed(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))
                : new ArrayList<>(blocks.keySet());
        for (BlockPos pos : candidates) {
            if (pos.getX() < x0 || pos.getX() > x1 || pos.getY() < y0 || pos.getY() > y1
                    || pos.getZ() < z0 || pos.getZ() > z1) {
                continue;
            }
            VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos).move(pos.getX(), pos.getY(), pos.getZ());
            if (shape.toAabbs().stream().anyMatch(box::intersects)) {
                found.add(shape);
            }
        }
        return found;
    }

    /** Walks the ray block by block to the first block whose collision shape it meets. */
    public BlockHitResult clip(ClipContext context) {
        // Unlike Minecraft, the context's block and fluid choices are ignored here: the ray always
        // stops on collision shapes and never on fluids.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = to.subtract(from);
        int x = (int) Math.floor(from.x);
        int y = (int) Math.floor(from.y);
        int z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(d.x);
        int stepY = (int) Math.signum(d.y);
        int stepZ = (int) Math.signum(d.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.z);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : ((stepX > 0 ? x + 1 : x) - from.x) / d.x;
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : ((stepY > 0 ? y + 1 : y) - from.y) / d.y;
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : ((stepZ > 0 ? z + 1 : z) - from.z) / d.z;
        while (true) {
            BlockHitResult hit = clipBlock(new BlockPos(x, y, z), from, to, d);
            if (hit != null) {
                return hit;
            }
            double t = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (t > 1.0) {
                break;
            }
            if (t == tMaxX) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (t == tMaxY) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(-d.x, -d.y, -d.z), BlockPos.containing(to));
    }

    private BlockHitResult clipBlock(BlockPos pos, Vec3 from, Vec3 to, Vec3 d) {
        VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
        BlockHitResult nearest = null;
        double best = Double.MAX_VALUE;
        for (AABB box : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs()) {
            if (box.contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(-d.x, -d.y, -d.z), pos, true);
            }
            Vec3 point = box.clip(from, to).orElse(null);
            if (point != null && point.distanceToSqr(from) < best) {
                best = point.distanceToSqr(from);
                nearest = new BlockHitResult(point, faceAt(box, point, d), pos, false);
            }
        }
        return nearest;
    }

    /** The face of the box the ray entered through at the point. */
    private static Direction faceAt(AABB box, Vec3 p, Vec3 d) {
        double e = 1.0E-7;
        if (d.x > 0 && Math.abs(p.x - box.minX) < e) return Direction.WEST;
        if (d.x < 0 && Math.abs(p.x - box.maxX) < e) return Direction.EAST;
        if (d.y > 0 && Math.abs(p.y - box.minY) < e) return Direction.DOWN;
        if (d.y < 0 && Math.abs(p.y - box.maxY) < e) return Direction.UP;
        if (d.z > 0 && Math.abs(p.z - box.minZ) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- entities ----

    /** Adds the entity, unless it was removed or one with its UUID is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.stream().anyMatch(e -> e.getUUID().equals(entity.getUUID()))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Host: takes the entity out of this level's list. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Host: the entities in this level, in the order they were added. */
    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
                    && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    // ---- what would be shown ----

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // The except player is ignored and the sound is recorded for everyone, whereas Minecraft
        // does not send it to that player.
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void levelEvent(Player except, int type, BlockPos pos, int data) {
        // As with sounds, the except player is ignored; Minecraft leaves that player out.
        levelEvents.add(new LevelEvent(type, pos, data));
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }
}
