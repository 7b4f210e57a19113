// Stand-in for Forge 47's ModList: which mod ids the host loaded.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void setLoaded(Collection<String> modIds) {
        loaded = Set.copyOf(modIds);
    }
}
