// Stand-in for Minecraft 1.20.1's MobEffect: an effect type with its category, attribute modifiers and tick work
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        // The color is dropped; vanilla keeps it for getColor().
        this.category = category;
    }

    // Vanilla's per-tick work of regeneration, poison and wither.
    public void applyEffectTick(LivingEntity entity, int amplifier) {
        // Vanilla also does tick work for hunger, saturation and the instant health and damage
        // effects; those do nothing here.
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.m_5634_(1.0F);
            }
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) {
                entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
            }
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    }

    public boolean isDurationEffectTick(int duration, int amplifier) {
        int interval = this == MobEffects.f_19605_ ? 50 : this == MobEffects.f_19614_ ? 25 : this == MobEffects.f_19615_ ? 40 : -1;
        if (interval > 0) {
            int k = interval >> amplifier;
            return k <= 0 || duration % k == 0;
        }
        // Every other effect gets false here, while vanilla's hunger is due every tick and instant
        // effects whenever duration is at least 1.
        return false;
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            if (key == null) {
                // Vanilla gives effect.unregistered_sadface for an unregistered effect.
                return "effect.unregistered";
            }
            descriptionId = "effect." + key.getNamespace() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_19482_() { return Component.m_237115_(getDescriptionId()); }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::getDescriptionId, amount, operation));
        return this;
    }

    public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.getId());
            }
        });
    }

    public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.getId());
                instance.m_22118_(new AttributeModifier(modifier.getId(), getDescriptionId() + " " + amplifier,
                        getAttributeModifierValue(amplifier, modifier), modifier.getOperation()));
            }
        });
    }

    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }
}
