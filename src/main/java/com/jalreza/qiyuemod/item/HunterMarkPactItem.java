/*
 * Marks one living entity that the wearing player keeps looking at. On each curioTick it first
 * maintains any existing mark: it reapplies f_19619_ while the marked entity is alive, and drops
 * the mark otherwise. It then ray-picks the nearest unobstructed living entity within range. The
 * tag keys trackingTarget and trackingStartTick record who is being watched and since when, and
 * after STARE_TICKS of watching the same entity, that entity becomes markedTarget. Looking away
 * resets tracking but keeps the mark, and unequipping removes f_19619_ from whichever entity the
 * leaving stack had marked.
 */
package com.jalreza.qiyuemod.item;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.api.SlotContext;

public class HunterMarkPactItem extends JalrezaCurioItem {
    /**
     * Range in blocks, used both for the length of the look ray and, squared (64), as the farthest
     * distance a target may be.
     */
    private static final double LOOK_RANGE = 8.0D;
    /**
     * Used both as the stare time needed to mark and as the duration of the applied effect.
     */
    private static final int STARE_TICKS = 60;

    public HunterMarkPactItem(Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        if (!(slotContext.entity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        UUID markedTarget = getUuid(tag, "markedTarget");
        if (markedTarget != null) {
            // The entity is looked up by UUID only in a ServerLevel. In any other level it is
            // null, which clears the mark below.
            Entity entity = player.m_9236_() instanceof ServerLevel serverLevel
                    ? serverLevel.m_8791_(markedTarget)
                    : null;
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                // The effect is added only when absent, so its 60 ticks are not refreshed every
                // tick. It is added again on the first tick after it runs out.
                if (!living.m_21023_(MobEffects.f_19619_)) {
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, STARE_TICKS, 0, false, false));
                }
            } else {
                // If the entity is missing, not living or not alive, the mark is removed. The
                // local is also nulled so the comparison further down treats the current look
                // target as a new mark.
                tag.m_128473_("markedTarget");
                markedTarget = null;
            }
        }

        LivingEntity lookTarget = getLookTarget(player);
        // With nothing in view, tracking is reset so any stare must start over, but the mark kept
        // in markedTarget survives.
        if (lookTarget == null) {
            tag.m_128473_("trackingTarget");
            return;
        }

        UUID lookTargetId = lookTarget.m_20148_();
        UUID trackingTarget = getUuid(tag, "trackingTarget");
        // When trackingTarget is absent, equals(null) is false, so this branch also starts the
        // first stare. A new target restarts the timer, and this tick never marks.
        if (!lookTargetId.equals(trackingTarget)) {
            tag.m_128362_("trackingTarget", lookTargetId);
            tag.m_128356_("trackingStartTick", player.f_19797_);
            return;
        }

        // If tracking started at tick 1000, the difference reaches 60 at tick 1060 and marking
        // happens. Every later tick spent on the same target passes this test again.
        if (player.f_19797_ - tag.m_128454_("trackingStartTick") >= STARE_TICKS) {
            // Writing a new UUID replaces the previous mark, so only one entity is held at a time.
            if (!lookTargetId.equals(markedTarget)) {
                tag.m_128362_("markedTarget", lookTargetId);
            }
            if (!lookTarget.m_21023_(MobEffects.f_19619_)) {
                lookTarget.m_7292_(new MobEffectInstance(MobEffects.f_19619_, STARE_TICKS, 0, false, false));
            }
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack prevStack) {
        LivingEntity wearer = slotContext.entity();
        if (wearer == null) {
            return;
        }
        // The UUID is read from prevStack, the stack leaving the slot, because that stack holds
        // the mark.
        UUID markedTarget = getUuid(prevStack.m_41784_(), "markedTarget");
        // The effect is removed only if the marked entity still resolves to a living entity in a
        // ServerLevel.
        if (markedTarget != null && wearer.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(markedTarget) instanceof LivingEntity living) {
            living.m_21195_(MobEffects.f_19619_);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41784_();
        addLine(tooltip, "【签订契约后无法毁约！】", ChatFormatting.RED);
        addLine(tooltip, "“凝视猎物，等待它成为你的猎物。”", ChatFormatting.GRAY, ChatFormatting.ITALIC);
        addLine(tooltip, "盯着同一生物3秒后完成猎印", ChatFormatting.GRAY);
        addLine(tooltip, "猎印目标获得发光", ChatFormatting.GREEN);
        addParts(tooltip, part("对猎印目标的暴击伤害 ", ChatFormatting.GRAY), part("+25%", ChatFormatting.GOLD),
                part("（加法区）", ChatFormatting.DARK_GRAY));
        addParts(tooltip, part("猎印目标对你造成的伤害 ", ChatFormatting.GRAY), part("+25%", ChatFormatting.RED));
        addLine(tooltip, "同一时间只能标记一个目标", ChatFormatting.DARK_GRAY);
        addLine(tooltip, "换目标或目标死亡后自动清除", ChatFormatting.DARK_GRAY);
        // Only whether the key exists is shown, not which entity it names.
        if (tag.m_128403_("markedTarget")) {
            addLine(tooltip, "当前猎印: 有", ChatFormatting.GOLD);
        } else {
            addLine(tooltip, "当前猎印: 无", ChatFormatting.DARK_GRAY);
        }
    }

    // Closest living entity along the player's line of sight within range, not blocked by blocks
    private static LivingEntity getLookTarget(Player player) {
        Vec3 start = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(LOOK_RANGE));
        // The search box is the player's bounding box stretched along the look vector by
        // LOOK_RANGE and grown by 1, so entities near the ray's end are still candidates.
        AABB area = player.m_20191_().m_82369_(look.m_82490_(LOOK_RANGE)).m_82400_(1.0D);
        LivingEntity result = null;
        double bestDistance = LOOK_RANGE * LOOK_RANGE;

        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_() && !e.m_5833_())) {
            // Each box is grown by 0.25 to make aiming lenient. An empty result means the segment
            // from start to end misses the entity.
            Optional<Vec3> hit = entity.m_20191_().m_82400_(0.25D).m_82371_(start, end);
            if (hit.isEmpty()) {
                continue;
            }
            Vec3 hitPoint = hit.get();
            // A block clip from the eye point to the hit point reports anything other than MISS
            // when a block outline lies in between.
            BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                    start, hitPoint, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                continue;
            }
            double distance = start.m_82557_(hitPoint);
            // The strict comparison keeps the first entity found when two are at the same
            // distance.
            if (distance < bestDistance) {
                bestDistance = distance;
                result = entity;
            }
        }
        return result;
    }

    private static UUID getUuid(CompoundTag tag, String key) {
        // Returns null for an absent key, which callers use to mean "no mark" or "not tracking".
        return tag.m_128403_(key) ? tag.m_128342_(key) : null;
    }
}
