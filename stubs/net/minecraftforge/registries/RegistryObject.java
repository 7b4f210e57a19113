// Stand-in for Forge 47's RegistryObject: a DeferredRegister entry, present once the registry event filled it.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry Object not present: " + name);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    void updateReference(Object registered) {
        value = (T) registered;
    }
}
