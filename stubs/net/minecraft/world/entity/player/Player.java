// Stand-in for Minecraft 1.20.1's Player: inventory, abilities, experience, profile, messages, melee attack, item use
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public int f_36078_;
    public int totalExperience;
    public float experienceProgress;
    public final List<Component> clientMessages = new ArrayList<>();
    public int abilityUpdates;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        if (gameProfile.getId() != null) {
            this.uuid = gameProfile.getId();
        }
    }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public void m_6885_() { abilityUpdates++; }
    public boolean m_7500_() { return abilities.instabuild; }
    public void m_5661_(Component message, boolean actionBar) { clientMessages.add(message); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Vanilla's game rules for drowning, fall, fire and freeze damage are not checked here.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return !abilities.f_35936_ && super.causeFallDamage(distance, multiplier, source);
    }

    // Thrown from the eyes (pick-up delay 40) and added to the level; the thrower is kept when asked, as vanilla.
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // No throw motion is given and no ItemTossEvent is posted, unlike Forge, whose toss path
        // adds the entity only if the event is not cancelled.
        ItemEntity item = drop(stack, includeThrowerName);
        if (item != null) {
            m_9236_().m_7967_(item);
        }
        return item;
    }

    private ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) {
            item.setThrower(this);
        }
        return item;
    }

    @Override
    protected void dropEquipment() {
        // keepInventory and curse of vanishing are ignored; vanilla drops nothing with the rule on
        // and destroys vanishing items first.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                spawnDrop(drop(stack, false));
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void tickDeath() { deathTime++; }

    public int getXpNeededForNextLevel() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void giveExperiencePoints(int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        amount = event.getAmount();
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        // Vanilla clamps the total at Integer.MAX_VALUE and raises the score; an overflowing sum
        // here wraps, then is floored at 0.
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0.0F) {
            float points = experienceProgress * getXpNeededForNextLevel();
            if (f_36078_ > 0) {
                f_36078_--;
                experienceProgress = 1.0F + points / getXpNeededForNextLevel();
            } else {
                f_36078_ = 0;
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            // Levels rise directly, so Forge's PlayerXpEvent.LevelChange never fires.
            f_36078_++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    // Vanilla melee at full attack strength: attack damage, the CriticalHitEvent, sharpness, then the hurt.
    public boolean attack(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        int sharpness = m_21205_().getEnchantmentLevel(Enchantments.f_44977_);
        float bonus = sharpness > 0 ? 1.0F + Math.max(0, sharpness - 1) * 0.5F : 0.0F;
        // Vanilla's crit also needs no climbing or sprinting, and its attack posts
        // AttackEntityEvent and adds knockback, sweeping and durability loss.
        boolean vanillaCrit = f_19789_ > 0.0F && !m_20096_() && !m_20069_() && !m_21023_(MobEffects.f_19610_)
                && !isPassenger() && target instanceof LivingEntity;
        CriticalHitEvent event = new CriticalHitEvent(this, target, vanillaCrit ? 1.5F : 1.0F, vanillaCrit);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.ALLOW || vanillaCrit && event.getResult() == Event.Result.DEFAULT) {
            damage *= event.getDamageModifier();
        }
        return target.m_6469_(m_269291_().playerAttack(this), damage + bonus);
    }

    // Forge's dig speed with bare hands (no tools here): the underwater and airborne penalties, then PlayerEvent.BreakSpeed.
    public float getDigSpeed(BlockState state, BlockPos pos) {
        // Haste and mining fatigue are not applied, unlike Forge's getDigSpeed.
        float speed = 1.0F;
        if (m_204029_(FluidTags.f_13131_) && !EnchantmentHelper.m_44934_(this)) {
            speed /= 5.0F;
        }
        if (!m_20096_()) {
            speed /= 5.0F;
        }
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    public boolean useItem(InteractionHand hand) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
    }

    @Override
    protected void doTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.doTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
