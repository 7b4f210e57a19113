// Stand-in for Minecraft 1.20.1's LivingEntity: attributes, health, effects, equipment, the hurt/heal/death pipeline
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private float health;
    private float absorptionAmount;
    private boolean dead;
    public int deathTime;
    private DamageSource lastDamageSource;
    private int lastHurtByPlayerTime;
    private List<ItemEntity> capturedDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        Arrays.fill(equipment, ItemStack.f_41583_);
        health = m_21233_();
    }

    // --- attributes ---
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId());
        }
        return instance.m_22135_();
    }

    public int getArmorValue() {
        return attributes.hasAttribute(Attributes.ARMOR) ? (int) Math.floor(m_21133_(Attributes.ARMOR)) : 0;
    }

    // --- health ---
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0.0F; }

    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { absorptionAmount = Math.max(0.0F, amount); }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (amount > 0.0F && health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    // --- the hurt pipeline ---
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike vanilla, there is no hurt cooldown (vanilla lets a hit inside invulnerableTime
        // deal only its excess over the last hit), no shield block and no knockback.
        if (m_9236_().f_46443_ || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (isInvulnerableTo(source) || m_21224_()
                || source.m_269533_(DamageTypeTags.IS_FIRE) && m_21023_(MobEffects.f_19607_)) {
            return false;
        }
        lastDamageSource = source;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker instanceof Player) {
                lastHurtByPlayerTime = 100;
            }
        }
        if (!actuallyHurt(source, amount)) {
            return false;
        }
        // A totem of undying is never checked here, unlike vanilla, which lets a held totem cancel
        // the death.
        if (m_21224_()) {
            die(source);
        }
        return true;
    }

    protected boolean actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) {
            return false;
        }
        amount = hurt.getAmount();
        if (!source.m_269533_(DamageTypeTags.BYPASSES_ARMOR)) {
            float armor = getArmorValue();
            // Armour toughness is ignored: the divisor is fixed at 2, vanilla's value at toughness
            // 0; armour takes no durability loss and protection enchantments are not applied.
            amount *= 1.0F - Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / 2.0F)) / 25.0F;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.BYPASSES_RESISTANCE)) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0F);
        setAbsorptionAmount(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) {
            return false;
        }
        if (damage.getAmount() != 0.0F) {
            m_21153_(health - damage.getAmount());
        }
        return true;
    }

    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || isRemoved() || dead) {
            return;
        }
        dead = true;
        // Only equipment is dropped; vanilla also drops the loot table, custom drops and
        // experience before posting LivingDropsEvent.
        capturedDrops = new ArrayList<>();
        dropEquipment();
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, lastHurtByPlayerTime > 0))) {
            drops.forEach(m_9236_()::m_7967_);
        }
        m_9236_().m_7605_(this, (byte) 3);
    }

    protected void dropEquipment() {
    }

    // An item dropped on death: collected for LivingDropsEvent while dying, else added to the level.
    protected void spawnDrop(ItemEntity item) {
        if (capturedDrops != null) {
            capturedDrops.add(item);
        } else {
            m_9236_().m_7967_(item);
        }
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Jump boost does not shorten the fall here; vanilla subtracts its amplifier plus one from
        // the distance first.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    @Override
    protected void onBelowWorld() { m_6469_(m_269291_().fellOutOfWorld(), 4.0F); }

    // --- effects ---
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        // No canBeAffected check is made and no Forge MobEffectEvent is posted here, unlike
        // vanilla and Forge, so any entity accepts any effect.
        if (old == null) {
            activeEffects.put(effect, instance);
            if (!m_9236_().f_46443_) {
                effect.addAttributeModifiers(this, attributes, instance.m_19564_());
            }
            return true;
        }
        if (old.update(instance)) {
            if (!m_9236_().f_46443_) {
                effect.removeAttributeModifiers(this, attributes, old.m_19564_());
                effect.addAttributeModifiers(this, attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return List.copyOf(activeEffects.values()); }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null && !m_9236_().f_46443_) {
            effect.removeAttributeModifiers(this, attributes, removed.m_19564_());
        }
        return removed != null;
    }

    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : List.copyOf(activeEffects.keySet())) {
            any |= m_21195_(effect);
        }
        return any;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) == instance && !instance.tick(this)
                    && activeEffects.get(instance.m_19544_()) == instance) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    // --- equipment ---
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // Eating/drinking done: the item's finishUsingItem, then LivingEntityUseItemEvent.Finish with the stack as it was.
    public ItemStack finishUsingItem(InteractionHand hand) {
        ItemStack using = getItemInHand(hand);
        ItemStack copy = using.m_41777_();
        ItemStack result = using.m_41720_().m_5922_(using, m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, 0, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != using) {
            m_21008_(hand, result);
        }
        return result;
    }

    // --- ticking ---
    @Override
    protected void doTick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        baseTick();
        if (!m_9236_().f_46443_) {
            tickAir();
            tickEffects();
            if (lastHurtByPlayerTime > 0) {
                lastHurtByPlayerTime--;
            }
            if (m_21224_()) {
                tickDeath();
            } else {
                // Frozen ticks only fall here and never rise in powder snow, and freeze damage is
                // always 1, where vanilla deals 5 to types tagged for extra freeze damage.
                m_146917_(Math.max(0, m_146891_() - 2));
                if (f_19797_ % 40 == 0 && isFullyFrozen()) {
                    m_6469_(m_269291_().freeze(), 1.0F);
                }
            }
        }
        move();
    }

    private void tickAir() {
        if (!m_6084_()) {
            return;
        }
        boolean invulnerable = this instanceof Player p && p.m_150110_().invulnerable;
        // Respiration, conduit power and canBreatheUnderwater are not consulted, unlike vanilla,
        // so every living entity without water breathing loses air in water.
        if (m_204029_(FluidTags.f_13131_)) {
            if (!invulnerable && !m_21023_(MobEffects.f_19608_)) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() == -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().drown(), 2.0F);
                }
            }
        } else if (m_20146_() < getMaxAirSupply()) {
            m_20301_(Math.min(m_20146_() + 4, getMaxAirSupply()));
        }
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) {
            m_9236_().m_7605_(this, (byte) 60);
            remove(RemovalReason.KILLED);
        }
    }
}
