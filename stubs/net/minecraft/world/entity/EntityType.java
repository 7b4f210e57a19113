// Stand-in for Minecraft 1.20.1's EntityType: an entity kind with its factory, size and eye height, registered by id
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, 0.0F, false);
    /**
     * Several kinds make a generic Mob or Monster where vanilla makes the specific class, such as
     * Villager, WitherBoss, Zombie, Rabbit, Shulker, CaveSpider, EnderDragon or Cow.
     */
    public static final EntityType<Mob> f_20492_ = register("villager", Mob::new, 0.6F, 1.95F, 1.62F, false);
    public static final EntityType<Monster> f_20496_ = register("wither", Monster::new, 0.9F, 3.5F, 0.0F, true);
    public static final EntityType<Monster> f_20501_ = register("zombie", Monster::new, 0.6F, 1.95F, 1.74F, false);
    public static final EntityType<Mob> f_20517_ = register("rabbit", Mob::new, 0.4F, 0.5F, 0.0F, false);
    public static final EntityType<Monster> f_20521_ = register("shulker", Monster::new, 1.0F, 1.0F, 0.5F, true);
    public static final EntityType<ZombieVillager> f_20530_ = register("zombie_villager", ZombieVillager::new, 0.6F, 1.95F, 1.74F, false);
    public static final EntityType<Player> f_20532_ = register("player", null, 0.6F, 1.8F, 1.62F, false);
    public static final EntityType<Monster> f_20554_ = register("cave_spider", Monster::new, 0.7F, 0.5F, 0.45F, false);
    public static final EntityType<Monster> f_20565_ = register("ender_dragon", Monster::new, 16.0F, 8.0F, 0.0F, true);
    public static final EntityType<Warden> f_217015_ = register("warden", Warden::new, 0.9F, 2.9F, 0.0F, true);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4F, 2.7F, 0.0F, false);
    public static final EntityType<Horse> HORSE = register("horse", Horse::new, 1.3964844F, 1.6F, 1.52F, false);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0.0F, false);
    public static final EntityType<Mob> COW = register("cow", Mob::new, 0.9F, 1.4F, 1.3F, false);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final boolean fireImmune;
    private final String id;

    private EntityType(String id, EntityFactory<T> factory, float width, float height, float eyeHeight, boolean fireImmune) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        // Eye height is stored per type, falling back to 85% of height (3.5 gives 2.975 for the
        // wither); vanilla works it out on each entity from pose and size.
        this.eyeHeight = eyeHeight > 0.0F ? eyeHeight : height * 0.85F;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height,
            float eyeHeight, boolean fireImmune) {
        EntityType<T> type = new EntityType<>(id, factory, width, height, eyeHeight, fireImmune);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean fireImmune() { return fireImmune; }
    public String getDescriptionId() { return "entity.minecraft." + id; }

    @Override
    public String toString() { return "minecraft:" + id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
