// Stand-in for Minecraft 1.20.1's Language: the loaded translations (en_us) that translatable components read
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }
    public static void inject(Map<String, String> translations) { INSTANCE.entries.putAll(translations); }
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
