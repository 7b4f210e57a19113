// Stand-in for Minecraft 1.20.1's ZombieVillager: the zombie villager mob and the end of its cure
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingConversionEvent;

public class ZombieVillager extends Monster {
    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) { super(type, level); }

    // The cure done (vanilla finishConversion): a villager takes its place, then LivingConversionEvent.Post.
    public Mob finishConversion() {
        Mob villager = EntityType.f_20492_.m_20615_(m_9236_());
        villager.setPos(m_20185_(), m_20186_(), m_20189_());
        m_146870_();
        m_9236_().m_7967_(villager);
        MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(this, villager));
        return villager;
    }
}
