// Stand-in for Minecraft 1.20.1's Attributes: the vanilla attributes (and Forge's swim speed and block reach), registered by id
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", new RangedAttribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0).m_22084_(true));
    public static final Attribute f_22278_ = register("generic.knockback_resistance", new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0));
    public static final Attribute f_22279_ = register("generic.movement_speed", new RangedAttribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0).m_22084_(true));
    public static final Attribute f_22280_ = register("generic.flying_speed", new RangedAttribute("attribute.name.generic.flying_speed", 0.4, 0.0, 1024.0).m_22084_(true));
    public static final Attribute f_22281_ = register("generic.attack_damage", new RangedAttribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    public static final Attribute f_22283_ = register("generic.attack_speed", new RangedAttribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0).m_22084_(true));
    public static final Attribute ARMOR = register("generic.armor", new RangedAttribute("attribute.name.generic.armor", 0.0, 0.0, 30.0).m_22084_(true));
    public static final Attribute f_22286_ = register("generic.luck", new RangedAttribute("attribute.name.generic.luck", 0.0, -1024.0, 1024.0).m_22084_(true));
    // Forge's ForgeMod.SWIM_SPEED and BLOCK_REACH
    public static final Attribute SWIM_SPEED = register("forge:swim_speed", new RangedAttribute("forge.swimSpeed", 1.0, 0.0, 1024.0).m_22084_(true));
    public static final Attribute BLOCK_REACH = register("forge:block_reach", new RangedAttribute("forge.block_reach", 4.5, 0.0, 1024.0).m_22084_(true));

    /**
     * Registers through ForgeRegistries.ATTRIBUTES when the class loads, whereas the game
     * registers vanilla attributes in its built-in attribute registry and Forge's two through a
     * deferred register.
     */
    private static Attribute register(String id, Attribute attribute) {
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(id), attribute);
        return attribute;
    }
}
