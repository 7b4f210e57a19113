// Stand-in for Minecraft 1.20.1's LightningBolt: on its first tick strikes the entities near it, then goes away
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    @Override
    protected void doTick() {
        if (!m_9236_().f_46443_) {
            m_9236_().recorded.add("lightning at " + m_20185_() + " " + m_20186_() + " " + m_20189_());
            AABB box = new AABB(m_20185_() - 3.0, m_20186_() - 3.0, m_20189_() - 3.0,
                    m_20185_() + 3.0, m_20186_() + 9.0, m_20189_() + 3.0);
            for (Entity e : m_9236_().m_6443_(Entity.class, box, e -> e != this && e.m_6084_())) {
                e.thunderHit(this);
            }
        }
        m_146870_();
    }
}
