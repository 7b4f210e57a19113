// Stand-in for Minecraft 1.20.1's ItemEntity: a dropped stack with its thrower, pick-up delay, health and age
package net.minecraft.world.entity.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack stack = ItemStack.f_41583_;
    private Entity thrower;
    private int pickupDelay;
    private int age;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }
    public Entity m_19749_() { return thrower; }
    public void setThrower(Entity thrower) { this.thrower = thrower; }
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike vanilla, canBeHurtBy is never asked, so fire-resistant items burn and nether
        // stars are not spared from explosions.
        if (m_9236_().f_46443_ || isRemoved() || isInvulnerableTo(source)) {
            return false;
        }
        health = (int) (health - amount);
        if (health <= 0) {
            m_146870_();
        }
        return true;
    }

    @Override
    protected void doTick() {
        if (stack.m_41720_().onEntityItemUpdate(stack, this)) {
            return;
        }
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        super.doTick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) {
            m_146870_();
        }
    }
}
