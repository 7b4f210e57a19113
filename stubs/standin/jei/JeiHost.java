// Stand-in host: JEI's plugin loading - each @JeiPlugin class of the mod registers its recipes; the info pages are kept by item.
package standin.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public final class JeiHost {
    private static final Map<Item, List<Component>> INFO = new LinkedHashMap<>();

    public static void load(List<Class<?>> modClasses) {
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                try {
                    IModPlugin plugin = (IModPlugin) c.getDeclaredConstructor().newInstance();
                    // Only registerRecipes is called here, while JEI also calls a plugin's other
                    // registration hooks, such as its category and subtype registration.
                    plugin.registerRecipes((stack, lines) ->
                            INFO.computeIfAbsent(stack.m_41720_(), k -> new ArrayList<>()).addAll(Arrays.asList(lines)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot load JEI plugin " + c.getName(), e);
                }
            }
        }
    }

    public static List<Component> info(Item item) {
        return INFO.getOrDefault(item, List.of());
    }
}
