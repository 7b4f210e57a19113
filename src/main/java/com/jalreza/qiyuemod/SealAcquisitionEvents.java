/*
 * Awards seal items when players who have the DEATH_GATE_18_PACT equipped (found through
 * CurioHelper) meet specific in-game conditions, reacting to Forge events. Each handler tests one
 * trigger: a mob's death, damage to the player, a per-tick state, a right-click with a bucket,
 * mounting a horse, or a zombie villager converting. It then either adds a drop, spawns an item,
 * or replaces the off-hand stack through transformOffhand. Progress that spans several events is
 * kept in the player's persistent data under jalreza* keys; the water-fall key links
 * checkWaterBucket to onPlayerTick. Every award goes through isSealEnabled, which asks
 * JalrezaModConfig using the item's index.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.item.ReversalSealItem;
import com.jalreza.qiyuemod.item.SealItem;

import java.util.Comparator;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SealAcquisitionEvents {
  /**
   * The twelve effects counted by countDebuffs; the fall trigger needs at least ten of them at
   * once.
   */
  private static final Set<MobEffect> NEGATIVE_EFFECTS = Set.of(
    MobEffects.f_19597_,
    MobEffects.f_19599_,
    MobEffects.f_19604_,
    MobEffects.f_19610_,
    MobEffects.f_19612_,
    MobEffects.f_19613_,
    MobEffects.f_19614_,
    MobEffects.f_19615_,
    MobEffects.f_19620_,
    MobEffects.f_19590_,
    MobEffects.f_19594_,
    MobEffects.f_216964_);

  /**
   * Holds only static handlers, so it is never instantiated.
   */
  private SealAcquisitionEvents() {}

  @SubscribeEvent
  public static void onEntityJoin(EntityJoinLevelEvent event) {
    if (event.getLevel().f_46443_) {
      return;
    }
    // Mobs of type f_20530_ get m_21553_(true), and dropped seals get the same two flags that
    // addDrop and spawnItem set on new seal entities.
    if (event.getEntity() instanceof Mob mob && event.getEntity().m_6095_() == EntityType.f_20530_) {
      mob.m_21553_(true);
    } else if (event.getEntity() instanceof ItemEntity item && isSeal(item.m_32055_())) {
      item.m_146915_(true);
      item.m_20331_(true);
    }
  }

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    if (event.getEntity().m_9236_().f_46443_) {
      return;
    }

    LivingEntity entity = event.getEntity();
    EntityType<?> type = entity.m_6095_();
    Player killer = getPlayer(event.getSource());

    // This type is checked before the general pact gate because it needs the actual killer from
    // the damage source, not the nearest player, and that killer must also wear no armor.
    if (type == EntityType.f_217015_) {
      if (killer != null && hasNoArmor(killer) && hasDeathGate(killer)) {
        addDrop(event, ModItems.CARRY_SEAL.get());
      }
      return;
    }

    // For the other types, the pact holder is the player named by the damage source or else the
    // nearest player in the level; with no players present, hasDeathGate gets null and returns
    // false.
    if (!hasDeathGate(getAcquiringPlayer(entity, event.getSource()))) {
      return;
    }

    if (type == EntityType.f_20565_) {
      addDrop(event, ModItems.ZERO_SEAL.get());
    } else if (type == EntityType.f_20496_) {
      addDrop(event, ModItems.SOLID_SEAL.get());
      if (event.getSource().m_7639_() instanceof Warden) {
        addDrop(event, ModItems.ARCHIVE_SEAL.get());
      }
    } else if (type == EntityType.f_20521_ && "lightningBolt".equals(event.getSource().m_19385_())) {
      addDrop(event, ModItems.VIRTUE_SEAL.get());
    } else if (type == EntityType.f_20517_ && entity.m_217043_().m_188501_() < 0.05F) {
      addDrop(event, ModItems.RESTART_SEAL.get());
    } else if (type == EntityType.f_20554_ && event.getSource().m_7639_() instanceof IronGolem && entity.m_217043_().m_188501_() < 0.05F) {
      addDrop(event, ModItems.BUFFER_SEAL.get());
    }
  }

  @SubscribeEvent
  public static void onLivingDamage(LivingDamageEvent event) {
    // Only living players with the pact are handled; other entities and the f_46443_ side are
    // ignored.
    if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof Player player) || !player.m_6084_() || !hasDeathGate(player)) {
      return;
    }
    // Both checks can fire on the same hit, so one event may count a sonic boom and also trigger
    // the fall transform.
    if (isSonicBoom(event.getSource())) {
      handleSonicBoom(player, event);
    }
    // Fires only on a hit that would bring health to zero or below, e.g. health 6.0 and a fall of
    // 6.0 gives 0.0.
    if ("fall".equals(event.getSource().m_19385_())
      && player.m_21206_().m_150930_(ModItems.SEAL.get())
      && player.m_21223_() - event.getAmount() <= 0.0F
      && countDebuffs(player) >= 10) {
      transformOffhand(player, ModItems.TERMINATE_SEAL.get());
    }
  }

  @SubscribeEvent
  public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // Runs once per tick, in the END phase only.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    if (event.player.m_9236_().f_46443_ || !event.player.m_6084_() || !hasDeathGate(event.player)
      || !event.player.m_21206_().m_150930_(ModItems.SEAL.get())) {
      // Whenever a gate fails, the lava key goes through m_128473_, so a lava stay cannot carry
      // over while the plain seal is not held.
      event.player.getPersistentData().m_128473_("jalrezaLavaStart");
      return;
    }

    Player player = event.player;
    // Velocity is per tick; scale to blocks per second.
    double speed = player.m_20184_().m_82553_() * 20.0D;
    // The speed award returns at once, so the lava and water-fall checks wait until a later tick.
    if (speed >= 220.0D) {
      transformOffhand(player, ModItems.BURIED_SEAL.get());
      return;
    }

    if (player.m_20077_()) {
      long start = player.getPersistentData().m_128454_("jalrezaLavaStart");
      // A stored value of 0 means no lava stay has been recorded yet, so the current level time
      // becomes the start.
      if (start == 0L) {
        player.getPersistentData().m_128356_("jalrezaLavaStart", player.m_9236_().m_46467_());
      } else if (player.m_9236_().m_46467_() - start >= 600L) {
        transformOffhand(player, ModItems.DORMANT_SEAL.get());
        return;
      }
    } else {
      player.getPersistentData().m_128473_("jalrezaLavaStart");
    }

    // The pending flag from checkWaterBucket stays stored until a tick where every gate above
    // passes and m_20069_ or m_20096_ is true.
    if (player.getPersistentData().m_128471_("jalrezaWaterFallPending") && (player.m_20069_() || player.m_20096_())) {
      player.getPersistentData().m_128473_("jalrezaWaterFallPending");
      transformOffhand(player, ModItems.TOLERATE_SEAL.get());
    }
  }

  @SubscribeEvent
  public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
    checkWaterBucket(event.getEntity(), event.getItemStack());
  }

  @SubscribeEvent
  public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    checkWaterBucket(event.getEntity(), event.getItemStack());
  }

  private static void checkWaterBucket(Player player, ItemStack stack) {
    // Only a bucket of type f_42447_ counts, and only when f_19789_ is above 100.0F.
    if (player.m_9236_().f_46443_ || !stack.m_150930_(Items.f_42447_) || player.f_19789_ <= 100.0F) {
      return;
    }
    if (player.m_21206_().m_150930_(ModItems.SEAL.get()) && hasDeathGate(player)) {
      player.getPersistentData().m_128379_("jalrezaWaterFallPending", true);
    }
  }

  @SubscribeEvent
  public static void onMount(EntityMountEvent event) {
    if (event.getLevel().f_46443_ || !event.isMounting() || !(event.getEntityMounting() instanceof Player player)
      || !(event.getEntityBeingMounted() instanceof AbstractHorse) || !player.m_6084_() || !hasDeathGate(player)) {
      return;
    }
    // Each qualifying mount adds one; the tenth sets the count back to 0 and swaps the seal. The
    // count resets even when no plain seal is held, so those ten rides are lost.
    int rides = player.getPersistentData().m_128451_("jalrezaRideCount") + 1;
    player.getPersistentData().m_128405_("jalrezaRideCount", rides);
    if (rides < 10) {
      return;
    }
    player.getPersistentData().m_128405_("jalrezaRideCount", 0);
    if (player.m_21206_().m_150930_(ModItems.SEAL.get())) {
      transformOffhand(player, ModItems.REBIRTH_SEAL.get());
    }
  }

  @SubscribeEvent
  public static void onVillagerConversion(LivingConversionEvent.Post event) {
    // In the Post event, getEntity must be the zombie villager, and the seal must be in its main
    // hand, not the player's.
    if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof ZombieVillager zombie)) {
      return;
    }
    if (zombie.m_21205_().m_150930_(ModItems.SEAL.get()) && hasDeathGate(getNearestPlayer(zombie))) {
      // The main-hand stack is replaced with ItemStack.f_41583_ before the new seal is spawned.
      // There is no drop list for conversions, so spawnItem adds the entity to the level itself.
      zombie.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
      spawnItem(zombie.m_9236_(), zombie.m_20185_(), zombie.m_20186_() + 0.5D, zombie.m_20189_(), new ItemStack(ModItems.TRANSFORM_SEAL.get()));
    }
  }

  private static void handleSonicBoom(Player player, LivingDamageEvent event) {
    // Hits taken without the plain seal reset the streak, so five qualifying hits must come while
    // it is held.
    int count = player.getPersistentData().m_128451_("jalrezaSonicBoomCount");
    if (!player.m_21206_().m_150930_(ModItems.SEAL.get())) {
      player.getPersistentData().m_128405_("jalrezaSonicBoomCount", 0);
      return;
    }
    count++;
    // The fifth hit resets the count whether or not it is survived; the seal changes only if
    // health minus damage stays above 0.
    if (count >= 5) {
      player.getPersistentData().m_128405_("jalrezaSonicBoomCount", 0);
      if (player.m_21223_() - event.getAmount() > 0.0F) {
        transformOffhand(player, ModItems.BREW_SEAL.get());
      }
    } else {
      player.getPersistentData().m_128405_("jalrezaSonicBoomCount", count);
    }
  }

  private static boolean isSonicBoom(DamageSource source) {
    // Any damage whose m_7639_ is a Warden counts, not only damage named "sonic_boom".
    return source.m_7639_() instanceof Warden || "sonic_boom".equals(source.m_19385_());
  }

  private static int countDebuffs(Player player) {
    int count = 0;
    for (MobEffect effect : NEGATIVE_EFFECTS) {
      if (player.m_21023_(effect)) {
        count++;
      }
    }
    return count;
  }

  private static void transformOffhand(Player player, Item item) {
    // When the config turns the result off, the held item is kept unchanged and no message is
    // sent.
    if (!isSealEnabled(item)) {
      return;
    }
    player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(item));
    // Sends a gold-colored message through m_5661_ with the second argument true.
    player.m_5661_(Component.m_237113_("副手印章已转化").m_130940_(ChatFormatting.GOLD), true);
  }

  private static void addDrop(LivingDropsEvent event, Item item) {
    if (!isSealEnabled(item)) {
      return;
    }
    LivingEntity entity = event.getEntity();
    // Placed 0.5 above the dead entity's position and given a delay of 10 through m_32010_. It is
    // added to the event's drop list, so it follows normal drop handling.
    ItemEntity drop = new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_() + 0.5D, entity.m_20189_(), new ItemStack(item));
    drop.m_146915_(true);
    drop.m_20331_(true);
    drop.m_32010_(10);
    event.getDrops().add(drop);
  }

  private static void spawnItem(Level level, double x, double y, double z, ItemStack stack) {
    if (!isSealEnabled(stack.m_41720_())) {
      return;
    }
    ItemEntity item = new ItemEntity(level, x, y, z, stack);
    item.m_146915_(true);
    item.m_20331_(true);
    item.m_32010_(10);
    level.m_7967_(item);
  }

  private static boolean isSeal(ItemStack stack) {
    return stack.m_41720_() instanceof SealItem || stack.m_41720_() instanceof ReversalSealItem;
  }

  private static boolean isSealEnabled(Item item) {
    int index = sealIndex(item);
    // Items without an index (-1) are always allowed; for example, CARRY_SEAL maps to 8 and is
    // allowed only if config index 8 is enabled.
    return index < 0 || JalrezaModConfig.isSealAcquisitionEnabled(index);
  }

  /**
   * These indices must stay in step with the config's per-seal switches; reordering them changes
   * which switch controls which seal.
   */
  private static int sealIndex(Item item) {
    if (item == ModItems.ZERO_SEAL.get()) return 0;
    if (item == ModItems.RESTART_SEAL.get()) return 1;
    if (item == ModItems.BURIED_SEAL.get()) return 2;
    if (item == ModItems.BREW_SEAL.get()) return 3;
    if (item == ModItems.DORMANT_SEAL.get()) return 4;
    if (item == ModItems.SETTLE_SEAL.get()) return 5;
    if (item == ModItems.TRANSFORM_SEAL.get()) return 6;
    if (item == ModItems.SOLID_SEAL.get()) return 7;
    if (item == ModItems.CARRY_SEAL.get()) return 8;
    if (item == ModItems.TOLERATE_SEAL.get()) return 9;
    if (item == ModItems.REST_SEAL.get()) return 10;
    if (item == ModItems.ROOT_SEAL.get()) return 11;
    if (item == ModItems.ARCHIVE_SEAL.get()) return 12;
    if (item == ModItems.BUFFER_SEAL.get()) return 13;
    if (item == ModItems.VIRTUE_SEAL.get()) return 14;
    if (item == ModItems.PROTECT_SEAL.get()) return 15;
    if (item == ModItems.TERMINATE_SEAL.get()) return 16;
    if (item == ModItems.REBIRTH_SEAL.get()) return 17;
    return -1;
  }

  private static Player getAcquiringPlayer(LivingEntity entity, DamageSource source) {
    Player player = getPlayer(source);
    return player != null ? player : getNearestPlayer(entity);
  }

  private static Player getNearestPlayer(Entity entity) {
    // Compares the m_20280_ value from each player in the level and returns null when the level
    // has none.
    return entity.m_9236_().m_6907_().stream()
      .min(Comparator.comparingDouble(player -> player.m_20280_(entity)))
      .orElse(null);
  }

  private static boolean hasDeathGate(Player player) {
    return player != null && CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).isPresent();
  }

  private static Player getPlayer(DamageSource source) {
    // The m_7640_ entity is checked before m_7639_, so the first one that is a player is returned.
    if (source.m_7640_() instanceof Player player) {
      return player;
    }
    return source.m_7639_() instanceof Player player ? player : null;
  }

  private static boolean hasNoArmor(Player player) {
    if (player == null) {
      return false;
    }
    for (EquipmentSlot slot : EquipmentSlot.values()) {
      // Only slots of ARMOR type are checked; a non-empty stack in any of them makes the player
      // count as armored.
      if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && !player.m_6844_(slot).m_41619_()) {
        return false;
      }
    }
    return true;
  }
}
