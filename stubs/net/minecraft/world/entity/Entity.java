// Stand-in for Minecraft 1.20.1's Entity: position, motion, look, box, fire, air, frost, fall, fluids, riding, flags, removal
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected RandomSource random = RandomSource.m_216327_();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float f_19789_;
    public int f_19797_;
    private int remainingFireTicks;
    private int airSupply = 300;
    private int ticksFrozen;
    private boolean onGround, inWater, inLava;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean glowingTag, invulnerable;
    private CompoundTag persistentData;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0.0, 0.0, 0.0);
    }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return random; }
    public void setRandom(RandomSource random) { this.random = random; }
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }
    public MinecraftServer m_20194_() { return level.getServer(); }
    public Component m_7755_() { return Component.m_237115_(type.getDescriptionId()); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // --- position, motion, look, size ---
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        updateSurroundings();
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public void m_6027_(double x, double y, double z) { setPos(x, y, z); }
    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public Vec3 m_20252_(float partialTicks) {
        double pitch = xRot * (Math.PI / 180.0), yaw = -yRot * (Math.PI / 180.0);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public float m_20192_() { return type.getEyeHeight(); }
    /**
     * partialTicks is ignored here and in m_20252_, whereas vanilla interpolates from the previous
     * tick's position and rotation.
     */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, y + m_20192_(), z); }
    public float m_20206_() { return type.getHeight(); }
    public float getBbWidth() { return type.getWidth(); }

    public AABB m_20191_() {
        double r = getBbWidth() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + m_20206_(), z + r);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- surroundings: ground and fluids from the blocks around ---
    private void updateSurroundings() {
        if (level == null) {
            return;
        }
        BlockPos feet = m_20183_();
        int below = (int) Math.floor(y + 1.0E-3) - 1;
        // onGround counts only when y is within 0.001 of a block top and that block below is solid
        // (y 64.0 looks at the block at y 63), not from collisions during movement as in vanilla.
        onGround = Math.abs(y - (below + 1)) < 1.0E-3 && solid(BlockPos.containing(x, below, z));
        // Vanilla tests fluid overlap with the whole box, while here only the blocks at the feet
        // and at eye level count, so a waterlogged block is not water.
        inWater = block(feet).m_60713_(Blocks.WATER) || eyeBlock().m_60713_(Blocks.WATER);
        inLava = block(feet).m_60713_(Blocks.LAVA);
    }

    private BlockState block(BlockPos pos) { return level.m_8055_(pos); }
    private BlockState eyeBlock() { return block(BlockPos.containing(x, y + m_20192_() - 0.11111111, z)); }

    private boolean solid(BlockPos pos) {
        BlockState state = block(pos);
        return !state.m_60795_() && state.m_280296_();
    }

    public boolean m_20096_() { return onGround; }
    public boolean m_20069_() { return inWater; }
    public boolean m_20077_() { return inLava; }

    public boolean m_204029_(TagKey<Fluid> fluid) {
        String path = fluid.location().m_135815_();
        Block block = path.equals("water") ? Blocks.WATER : path.equals("lava") ? Blocks.LAVA : null;
        return block != null && eyeBlock().m_60713_(block);
    }

    private boolean isInRain() { return level.m_46471_() && level.m_45527_(m_20183_()); }

    // --- fire, air, frost ---
    public void m_20254_(int seconds) {
        // Unlike vanilla, Fire Protection on a living entity does not shorten the burn here.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) {
            remainingFireTicks = ticks;
        }
    }

    private void clearFire() { remainingFireTicks = 0; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean m_6060_() { return !fireImmune() && remainingFireTicks > 0; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }
    public int m_146891_() { return ticksFrozen; }
    public void m_146917_(int ticks) { ticksFrozen = ticks; }
    public boolean isFullyFrozen() { return ticksFrozen >= 140; }

    // --- flags ---
    public void m_146915_(boolean glowing) { glowingTag = glowing; }
    public boolean hasGlowingTag() { return glowingTag; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.m_269533_(DamageTypeTags.f_268738_) && !source.isCreativePlayer();
    }

    public boolean m_5833_() { return false; }
    public boolean m_7306_(Entity other) { return this == other; }
    public boolean m_6084_() { return !isRemoved(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // --- riding ---
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        // Unlike vanilla, no canRide or canAddPassenger check runs, so a vehicle here takes any
        // number of riders where vanilla's default takes one.
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) {
            return false;
        }
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        followVehicle();
        return true;
    }

    public void m_8127_() {
        if (vehicle != null && !MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, false))) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity m_20202_() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }

    private void followVehicle() {
        setPos(vehicle.x, vehicle.y + vehicle.m_20206_() * 0.75, vehicle.z);
        f_19789_ = 0.0F;
    }

    // --- removal ---
    public void m_146870_() { remove(RemovalReason.DISCARDED); }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            m_8127_();
            List.copyOf(passengers).forEach(Entity::m_8127_);
        }
    }

    public boolean isRemoved() { return removalReason != null; }

    // --- ticking ---
    public void tick() {
        f_19797_++;
        doTick();
    }

    protected void doTick() {
        baseTick();
        move();
    }

    protected void baseTick() {
        if (level.f_46443_) {
            return;
        }
        if (inWater || isInRain()) {
            clearFire();
        }
        if (block(m_20183_()).m_60713_(Blocks.FIRE)) {
            catchFire();
            m_6469_(m_269291_().inFire(), 1.0F);
        }
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !inLava) {
                    m_6469_(m_269291_().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        if (inLava) {
            if (!fireImmune()) {
                m_20254_(15);
                m_6469_(m_269291_().lava(), 4.0F);
            }
            f_19789_ *= 0.5F;
        }
        if (y < -128.0) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() { m_146870_(); }

    // Moves by the motion (no gravity or drag here); stops on the first solid block below; fall damage on landing.
    protected void move() {
        if (vehicle != null) {
            if (vehicle.isRemoved()) {
                m_8127_();
            } else {
                followVehicle();
                return;
            }
        }
        double dy = deltaMovement.f_82480_, newY = y + dy;
        if (dy < 0.0) {
            // Only the column at the destination x and z is checked for landing, and sideways
            // moves pass through blocks, unlike vanilla's box collision.
            for (int b = (int) Math.floor(y + 1.0E-3) - 1; b + 1 > newY; b--) {
                if (solid(BlockPos.containing(x + deltaMovement.f_82479_, b, z + deltaMovement.f_82481_))) {
                    newY = b + 1;
                    deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
                    break;
                }
            }
        }
        double oldY = y;
        setPos(x + deltaMovement.f_82479_, newY, z + deltaMovement.f_82481_);
        if (inWater) {
            f_19789_ = 0.0F;
        } else if (onGround) {
            if (f_19789_ > 0.0F) {
                causeFallDamage(f_19789_, 1.0F, m_269291_().fall());
            }
            f_19789_ = 0.0F;
        } else if (y < oldY) {
            f_19789_ += (float) (oldY - y);
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) { return false; }

    // Vanilla's fire-block and lightning ignition: 8 seconds when not burning, else one more tick.
    private void catchFire() {
        if (!fireImmune()) {
            if (remainingFireTicks <= 0) {
                m_20254_(8);
            } else {
                remainingFireTicks++;
            }
        }
    }

    public void thunderHit(LightningBolt bolt) {
        catchFire();
        m_6469_(m_269291_().lightningBolt(), 5.0F);
    }

    /**
     * Only two of vanilla's five removal reasons.
     */
    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
