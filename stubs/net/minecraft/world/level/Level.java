// Stand-in for Minecraft 1.20.1's Level: the world's blocks, biomes, time, weather and entities
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final List<String> recorded;
    private final World w;

    // The state a server level and the client's view of it share.
    private static final class World {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();
        final Map<BlockPos, Integer> light = new HashMap<>();
        final List<Entity> entities = new ArrayList<>();
        final List<String> recorded = new ArrayList<>();
        final DimensionType dimensionType = new DimensionType();
        ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
        long dayTime, gameTime;
        boolean raining, thundering;
    }

    protected Level(boolean clientSide, Level sameWorld) {
        this.f_46443_ = clientSide;
        // Levels built on the same world share blocks, entities, time, weather and the log, so a
        // change shows on both sides at once, unlike Minecraft's separate client and server
        // copies.
        this.w = sameWorld == null ? new World() : sameWorld.w;
        this.recorded = w.recorded;
    }

    public MinecraftServer getServer() {
        // This is null even for server levels here, unlike Minecraft's ServerLevel, which returns
        // its server.
        return null;
    }

    // --- blocks ---
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = w.blocks.get(pos);
        // Every unset position is plain air, with no build height limit, while Minecraft gives
        // void air outside the build height.
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60795_()) {
            w.blocks.remove(pos);
            w.blockEntities.remove(pos);
        } else {
            w.blocks.put(pos.immutable(), state);
        }
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return w.blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        w.blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        recorded.add("destroyBlock " + state + " at " + pos);
        // Drops are the block's own item at its centre rather than its loot table, with no break
        // particles or sound.
        if (drop) {
            ItemStack stack = new ItemStack(state.m_60734_().m_5456_());
            if (!stack.m_41619_()) {
                ItemEntity item = new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
                item.m_32010_(10);
                m_7967_(item);
            }
        }
        setBlock(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    // Blocks here are full cubes or nothing: the ray stops at the first solid block it enters.
    public BlockHitResult m_45547_(ClipContext c) {
        Vec3 from = c.from, d = c.to.m_82546_(from);
        int x = floor(from.f_82479_), y = floor(from.f_82480_), z = floor(from.f_82481_);
        if (d.m_82553_() > 1.0E-7 && solid(x, y, z)) {
            return new BlockHitResult(from, nearest(-d.f_82479_, -d.f_82480_, -d.f_82481_), new BlockPos(x, y, z), true);
        }
        int sx = sign(d.f_82479_), sy = sign(d.f_82480_), sz = sign(d.f_82481_);
        double dX = 1.0 / Math.abs(d.f_82479_), dY = 1.0 / Math.abs(d.f_82480_), dZ = 1.0 / Math.abs(d.f_82481_);
        double tX = sx == 0 ? Double.POSITIVE_INFINITY : (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x) * dX;
        double tY = sy == 0 ? Double.POSITIVE_INFINITY : (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y) * dY;
        double tZ = sz == 0 ? Double.POSITIVE_INFINITY : (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z) * dZ;
        while (true) {
            double t;
            Direction face;
            if (tX <= tY && tX <= tZ) {
                t = tX;
                x += sx;
                tX += dX;
                face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (tY <= tZ) {
                t = tY;
                y += sy;
                tY += dY;
                face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tZ;
                z += sz;
                tZ += dZ;
                face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t >= 1.0) {
                return BlockHitResult.miss(c.to, nearest(-d.f_82479_, -d.f_82480_, -d.f_82481_),
                        BlockPos.containing(c.to.f_82479_, c.to.f_82480_, c.to.f_82481_));
            }
            if (solid(x, y, z)) {
                return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, new BlockPos(x, y, z), false);
            }
        }
    }

    private boolean solid(int x, int y, int z) {
        BlockState state = m_8055_(new BlockPos(x, y, z));
        return !state.m_60795_() && state.m_280296_();
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    private static int sign(double v) {
        return Math.abs(v) < 1.0E-9 ? 0 : v > 0 ? 1 : -1;
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // --- sky, light, time, weather ---
    public boolean m_45527_(BlockPos pos) {
        // Any non-air block above counts, glass included, while Minecraft asks whether full sky
        // light reaches the position.
        for (int y = pos.getY(); y < 320; y++) {
            if (!m_8055_(new BlockPos(pos.getX(), y, pos.getZ())).m_60795_()) {
                return false;
            }
        }
        return true;
    }

    public void setLight(BlockPos pos, int light) {
        w.light.put(pos.immutable(), light);
    }

    public int m_46803_(BlockPos pos) {
        int sky = m_45527_(pos) ? 15 - skyDarken() : 0;
        return Math.max(sky, w.light.getOrDefault(pos, 0));
    }

    // Vanilla's sky darkening (0 at clear noon, 11 at night; rain and thunder darken).
    private int skyDarken() {
        double d0 = (w.dayTime % 24000L) / 24000.0 - 0.25;
        d0 -= Math.floor(d0);
        double timeOfDay = (d0 * 2.0 + (0.5 - Math.cos(d0 * Math.PI) / 2.0)) / 3.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * Math.PI * 2.0)));
        double rain = w.raining ? 1.0 - 5.0 / 16.0 : 1.0, thunder = m_46470_() ? 1.0 - 5.0 / 16.0 : 1.0;
        return (int) ((1.0 - sun * rain * thunder) * 11.0);
    }

    public boolean m_46461_() {
        return skyDarken() < 4;
    }

    public boolean m_46462_() {
        return !m_46461_();
    }

    public long m_46468_() {
        return w.dayTime;
    }

    public long m_8044_() {
        return w.dayTime;
    }

    public long m_46467_() {
        return w.gameTime;
    }

    public void setDayTime(long dayTime) {
        w.dayTime = dayTime;
    }

    public boolean m_46471_() {
        return w.raining;
    }

    public boolean m_46470_() {
        return w.raining && w.thundering;
    }

    /**
     * Weather switches at once here, while in Minecraft rain and thunder levels fade in over
     * ticks.
     */
    public void setRaining(boolean raining) {
        w.raining = raining;
    }

    public void setThundering(boolean thundering) {
        w.thundering = thundering;
        if (thundering) {
            w.raining = true;
        }
    }

    public DimensionType m_6042_() {
        return w.dimensionType;
    }

    // --- biomes ---
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Biomes are looked up per block, while Minecraft stores them per 4x4x4 cell.
        return Biomes.holder(w.biomes.getOrDefault(pos, w.defaultBiome));
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        w.biomes.put(pos.immutable(), biome);
    }

    // --- entities ---
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved() || w.entities.stream().anyMatch(e -> e.m_20148_().equals(entity.m_20148_()))
                || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        w.entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return w.entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public Entity m_6815_(int id) {
        return getAllEntities().stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public List<? extends Player> m_6907_() {
        return getAllEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getAllEntities().stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.m_20191_().m_82381_(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    // Vanilla explosion damage with full exposure; blocks are left standing.
    public void m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // No knockback, particles or sound follow the damage, unlike Minecraft.
        recorded.add("explode " + x + " " + y + " " + z + " " + radius + " " + interaction);
        double reach = radius * 2.0;
        Vec3 center = new Vec3(x, y, z);
        for (Entity e : getAllEntities()) {
            double dist = Math.sqrt(new Vec3(e.m_20185_(), e.m_20186_(), e.m_20189_()).m_82557_(center)) / reach;
            if (dist <= 1.0) {
                double impact = 1.0 - dist;
                e.m_6469_(e.m_269291_().explosion(source), (float) (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sounds and entity events are only logged, not played or sent to clients.
        recorded.add("sound " + sound + " " + source + " at " + pos);
    }

    public void m_7605_(Entity entity, byte event) {
        recorded.add("entityEvent " + entity.m_19879_() + " " + event);
    }

    public void tick() {
        // Day time moves even if the daylight cycle game rule is off, and no weather, block ticks
        // or spawning run.
        w.gameTime++;
        w.dayTime++;
        for (Entity e : new ArrayList<>(w.entities)) {
            if (!e.isRemoved()) {
                e.tick();
            }
        }
        w.entities.removeIf(Entity::isRemoved);
    }

    public enum ExplosionInteraction { BLOCK }
}
