/*
 * Forge event handlers that keep counters in the tag data of equipped pact items, and apply the
 * numbered death gate pact curses and their reversed forms. Each handler first returns when the
 * level flag f_46443_ is set. Pacts are found through CurioHelper.findEquipped, so counters and
 * curse effects only act on a stack sitting in a curio slot. A curse layer acts only when
 * JalrezaModConfig.isDeathGateCurseEnabled allows it, and DeathGateEighteenPactItem.isReversed
 * picks its normal or reversed branch. Healing, incoming damage and critical hits are scaled by
 * attribute values written straight into the event amounts.
 */
package com.jalreza.qiyuemod;

import com.jalreza.qiyuemod.item.DeathGateEighteenPactItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = JalrezaMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class JalrezaEvents {
    // 事件统一写在这里。

    private JalrezaEvents() {
    }

    // 击杀计数：击杀特定生物会给对应契约的计数加一。
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // getPlayer credits a kill made through an indirect source to the player behind it; a
        // death with no player source is ignored.
        Player player = getPlayer(event.getSource());
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        EntityType<?> type = event.getEntity().m_6095_();
        // Only these three entity types change counters. The blood pact value stops at 100, so a
        // kill at 99 stores 100 and later kills keep it there.
        if (type == EntityType.f_20492_) {
            increment(player, ModItems.TABOO_BLOOD_PACT.get(), "bloodPactValue", 1, 100);
        } else if (type == EntityType.f_20501_) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "killCount", 1, Integer.MAX_VALUE);
        } else if (type == EntityType.f_217015_) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "wardenCount", 1, Integer.MAX_VALUE);
        }
    }

    // 使用特定物品完成后调整对应契约的计数。
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        ItemStack used = event.getItem();
        // Item f_42436_ lowers the soul pact's decay value by one, and decrement keeps it at zero
        // or above; item f_42437_ raises a separate counter.
        if (used.m_150930_(Items.f_42436_)) {
            decrement(player, ModItems.DEMON_SOUL_PACT.get(), "soulDecayValue", 1);
        } else if (used.m_150930_(Items.f_42437_)) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "egapCount", 1, Integer.MAX_VALUE);
        }
    }

    // 治疗强度效果：直接放大治疗事件的治疗量。
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        AttributeInstance healing = player.m_21051_(ModAttributes.HEALING_RECEIVED.get());
        if (healing == null || healing.m_22135_() == 0.0) {
            return;
        }
        // Scales by one plus the attribute value: with 0.2, a heal of 5 becomes 6, and a value of
        // -1 would reduce healing to 0.
        event.setAmount(event.getAmount() * (float) (1.0 + healing.m_22135_()));
    }

    // 第11层诅咒：在水中时按配置额外扣减氧气，反转时不生效。
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Without the pact in a curio slot, the layer 11 check is skipped.
        boolean worn = CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).isPresent();
        if (!worn) {
            return;
        }

        if (JalrezaModConfig.isDeathGateCurseEnabled(11)) {
            boolean reversed = CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get())
                    .map(stack -> DeathGateEighteenPactItem.isReversed(stack, 11))
                    .orElse(false);
            double drainPercent = JalrezaModConfig.CURSE_AIR_DRAIN_PERCENT.get();
            if (!reversed && drainPercent > 0.0 && player.m_20069_() && player.m_20146_() > 0) {
                // Drains the difference between floor((n+1)*p/100) and floor(n*p/100), with n =
                // f_19797_. With p = 50, n = 3 gives 2 - 1 = 1 and n = 4 gives 2 - 2 = 0, so as n
                // steps by one, fractional percents add up to whole units of air.
                int drain = (int) ((player.f_19797_ + 1) * drainPercent / 100.0) - (int) (player.f_19797_ * drainPercent / 100.0);
                if (drain > 0) {
                    // Clamped so the stored air never drops below zero.
                    player.m_20301_(Math.max(0, player.m_20146_() - drain));
                }
            }
        }
    }

    // 第10层诅咒：破坏带标签的方块时按概率取消掉落，反转时改为补发一份物品。
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        var state = event.getState();
        if (JalrezaModConfig.isDeathGateCurseEnabled(10) && state.m_204336_(BlockTags.f_13106_)
                && CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).isPresent()) {
            boolean reversed = CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get())
                    .map(stack -> DeathGateEighteenPactItem.isReversed(stack, 10))
                    .orElse(false);
            // The configured percent becomes a probability, so 25 becomes 0.25, which is compared
            // against a random float from m_188501_.
            double chance = JalrezaModConfig.CURSE_WOOD_CHANCE_PERCENT.get() / 100.0;
            // 本层在“阻止方块掉落”和“补发方块掉落”之间切换。
            if (!reversed && player.m_217043_().m_188501_() < chance) {
                // 没有反转时：有概率取消破坏事件，并以不掉落的方式移除方块。
                event.setCanceled(true);
                // Removing the block here replaces the cancelled break. The return also skips the
                // coal and wheat counters below.
                player.m_9236_().m_46953_(event.getPos(), false, player);
                return;
            }
            if (reversed && player.m_217043_().m_188501_() < chance) {
                // 反转时：再给玩家补发一份方块对应的物品。
                var logItem = state.m_60734_().m_5456_();
                // A block whose item form is Items.f_41852_ gives nothing. If the inventory add
                // fails, the stack goes to m_36176_ instead.
                if (logItem != Items.f_41852_) {
                    ItemStack drop = new ItemStack(logItem);
                    if (!player.m_150109_().m_36054_(drop)) {
                        player.m_36176_(drop, false);
                    }
                }
            }
        }

        // Counting runs for every break that was not cancelled above, whether or not the pact is
        // worn.
        if (state.m_60713_(Blocks.f_49997_) || state.m_60713_(Blocks.f_152469_)) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "coalCount", 1, Integer.MAX_VALUE);
        } else if (state.m_60713_(Blocks.f_50092_) && state.m_61143_(BlockStateProperties.f_61409_) == 7) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "wheatCount", 1, Integer.MAX_VALUE);
        }
    }

    // 首次进入世界：按配置给玩家发放一件死门十八契约。
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        var tag = player.getPersistentData();
        // The flag is set before the config check, so a player whose first login happens while the
        // option is off never gets the pact later.
        if (tag.m_128471_("death_gate_18_pact_given")) {
            return;
        }
        tag.m_128379_("death_gate_18_pact_given", true);
        if (!JalrezaModConfig.GIVE_DEATH_GATE_ON_WORLD_CREATE.get()) {
            return;
        }
        // hasDeathGatePact avoids a second copy when one is already held.
        if (hasDeathGatePact(player)) {
            return;
        }
        var pact = new ItemStack(ModItems.DEATH_GATE_18_PACT.get());
        if (!player.m_150109_().m_36054_(pact)) {
            player.m_36176_(pact, false);
        }
    }

    // 自定义暴击：先把暴击属性的基础值重置为默认值，再按属性值计算暴击倍率。
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        AttributeInstance critRate = player.m_21051_(ModAttributes.CRIT_RATE.get());
        AttributeInstance critDamage = player.m_21051_(ModAttributes.CRIT_DAMAGE.get());
        if (critRate == null || critDamage == null) {
            return;
        }

        // Base values are forced back to 0.0 and 0.5 on every hit, so only modifiers can change
        // them. m_22135_ below then reads the total.
        if (critRate.m_22115_() != 0.0) {
            critRate.m_22100_(0.0);
        }
        if (critDamage.m_22115_() != 0.5) {
            critDamage.m_22100_(0.5);
        }

        double rate = critRate.m_22135_();
        double damageBonus = critDamage.m_22135_();
        float oldModifier = event.getOldDamageModifier();

        if (event.isVanillaCritical()) {
            // 原版暴击已经触发：去掉原版的 1.5 倍，改用玩家的暴击伤害倍率。
            float baseWithoutVanilla = oldModifier / 1.5F;
            event.setDamageModifier(baseWithoutVanilla * (float) (1.0 + damageBonus));
        } else if (rate > 0.0 && player.m_217043_().m_188500_() < rate) {
            // 原版暴击未触发：自己掷暴击点，命中时把当前伤害倍率乘上玩家暴击伤害。
            event.setDamageModifier(oldModifier * (float) (1.0 + damageBonus));
            // ALLOW makes Forge treat the hit as a critical even though vanilla did not roll one.
            event.setResult(Event.Result.ALLOW);
        }
    }

    // 第7层反转后：获得的经验变为三倍。
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).ifPresent(stack -> {
            if (JalrezaModConfig.isDeathGateCurseEnabled(7) && DeathGateEighteenPactItem.isReversed(stack, 7)) {
                // Only a reversed layer 7 triples experience, so 5 xp becomes 15.
                event.setAmount(event.getAmount() * 3);
            }
        });
    }

    // 钓鱼计数：每钓到一件物品，契约计数加一。
    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) {
            return;
        }
        // One increment per drop entry, whatever that entry's stack size.
        for (ItemStack ignored : event.getDrops()) {
            increment(player, ModItems.DEAL_WITH_THE_DEVIL.get(), "fishCount", 1, Integer.MAX_VALUE);
        }
    }

    // 受伤处理：承伤属性、雷击、坠落以及攻击者身上契约的附加效果。
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // Sources carrying tag f_268738_ skip the damage-taken scaling.
        if (event.getEntity() instanceof Player player
                && !event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            AttributeInstance damageTaken = player.m_21051_(ModAttributes.DAMAGE_TAKEN.get());
            if (damageTaken != null && damageTaken.m_22135_() != 0.0) {
                // A value of 0.2 turns 10 damage into 12.
                event.setAmount(event.getAmount() * (float) (1.0 + damageTaken.m_22135_()));
            }
        }

        if (event.getEntity() instanceof Player player
                && CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).isPresent()) {
            // Lightning is matched by message id, and only the reversed layer 14 reacts, through
            // applyLightningHit.
            if ("lightningBolt".equals(event.getSource().m_19385_()) && JalrezaModConfig.isDeathGateCurseEnabled(14)) {
                CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).ifPresent(stack -> {
                    if (DeathGateEighteenPactItem.isReversed(stack, 14)) {
                        DeathGateEighteenPactItem.applyLightningHit(stack, player);
                    }
                });
            }
            boolean immuneToFall = CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get())
                    .map(stack -> DeathGateEighteenPactItem.isReversed(stack, 16))
                    .orElse(false);
            // A reversed layer 16 cancels fall damage and returns before any attacker effects.
            // Otherwise the configured percent multiplies the amount already scaled above, so 10
            // damage with 0.2 damage taken and 50 percent becomes 18.
            if ("fall".equals(event.getSource().m_19385_())) {
                if (JalrezaModConfig.isDeathGateCurseEnabled(16) && immuneToFall) {
                    event.setCanceled(true);
                    return;
                }
                if (JalrezaModConfig.isDeathGateCurseEnabled(16)) {
                    event.setAmount(event.getAmount() * (1.0F + JalrezaModConfig.CURSE_FALL_INCREASE_PERCENT.get().floatValue() / 100.0F));
                }
            }
        }

        // Attacker effects key on m_7639_ of the source, so they apply whatever entity is hurt.
        // Each enabled reversed layer adds its own effect, and the two mob effects last 100 ticks.
        if (event.getSource().m_7639_() instanceof Player player) {
            CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).ifPresent(stack -> {
                LivingEntity victim = event.getEntity();
                if (JalrezaModConfig.isDeathGateCurseEnabled(4) && DeathGateEighteenPactItem.isReversed(stack, 4)) {
                    victim.m_20254_(3);
                }
                if (JalrezaModConfig.isDeathGateCurseEnabled(12) && DeathGateEighteenPactItem.isReversed(stack, 12)) {
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, JalrezaModConfig.REVERSAL_13_WEAKNESS_AMPLIFIER.get(), false, false));
                }
                if (JalrezaModConfig.isDeathGateCurseEnabled(13) && DeathGateEighteenPactItem.isReversed(stack, 13)) {
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 4, false, false));
                }
            });

            LivingEntity target = event.getEntity();
            CurioHelper.findEquipped(player, ModItems.FIRST_STRIKE_PACT.get()).ifPresent(stack -> {
                CompoundTag tag = stack.m_41784_();
                // UUIDs of targets already hit are kept on the pact stack. A match returns from
                // the lambda only, leaving the damage unchanged.
                ListTag hit = tag.m_128437_("firstHitTargets", 8);
                String targetId = target.m_20148_().toString();
                for (int i = 0; i < hit.size(); i++) {
                    if (targetId.equals(hit.m_128778_(i))) {
                        return;
                    }
                }
                hit.add(StringTag.m_129297_(targetId));
                // The list is written back so it persists on the stack. The first hit on each new
                // target deals 15 percent more, so 10 becomes 11.5.
                tag.m_128365_("firstHitTargets", hit);
                event.setAmount(event.getAmount() * 1.15F);
            });
        }
    }

    /**
     * Prefers the direct entity from m_7640_ and falls back to m_7639_. Returns null when neither
     * is a player.
     */
    private static Player getPlayer(DamageSource source) {
        var direct = source.m_7640_();
        if (direct instanceof Player player) {
            return player;
        }
        var owner = source.m_7639_();
        return owner instanceof Player player ? player : null;
    }

    // 防重复发放：背包或饰品栏已经有一份就不再发。
    private static boolean hasDeathGatePact(Player player) {
        if (CurioHelper.findEquipped(player, ModItems.DEATH_GATE_18_PACT.get()).isPresent()) {
            return true;
        }
        // Scans every inventory slot by index, up to m_6643_.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(ModItems.DEATH_GATE_18_PACT.get())) {
                return true;
            }
        }
        return false;
    }

    // 契约计数增加，最多加到各自定义的上限为止。
    private static void increment(Player player, Item item, String key, int amount, int max) {
        CurioHelper.findEquipped(player, item).ifPresent(stack -> {
            var tag = stack.m_41784_();
            // A missing key reads as 0, so the first increment stores 1. The value is capped at
            // max.
            tag.m_128405_(key, Math.min(tag.m_128451_(key) + amount, max));
        });
    }

    // 契约计数减少，最少减到 0。
    private static void decrement(Player player, Item item, String key, int amount) {
        CurioHelper.findEquipped(player, item).ifPresent(stack -> {
            var tag = stack.m_41784_();
            // Read and written as a double, so 0.5 minus 1 clamps to 0.0.
            double value = Math.max(0.0, tag.m_128459_(key) - amount);
            tag.m_128347_(key, value);
        });
    }
}
