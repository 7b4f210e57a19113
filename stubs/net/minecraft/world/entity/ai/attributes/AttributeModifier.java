// Stand-in for Minecraft 1.20.1's AttributeModifier: an identified amount added to an attribute by one operation
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
    private final UUID id;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    /**
     * The name is dropped; vanilla keeps it for getName and the saved and printed form.
     */
    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() { return id; }
    public Operation getOperation() { return operation; }
    public double m_22218_() { return amount; }

    @Override
    public boolean equals(Object o) { return o instanceof AttributeModifier m && Objects.equals(id, m.id); }

    @Override
    public int hashCode() { return id.hashCode(); }


    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
