// Stand-in host: loads the mod's data as a server does - recipes, global loot modifiers, advancements - and the en_us language.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

final class DataLoader {
    private static final Logger LOGGER = LogManager.getLogger("standin");

    static void load(Host host) {
        recipes(host);
        lootModifiers(host);
        // Advancements are only recorded by id here; the game parses each file and skips those
        // that fail to load.
        Resources.find("data/[^/]+/advancements/.+\\.json").keySet()
                .forEach(path -> host.server.advancements.add(id(path, "advancements")));
        Map<String, String> lang = new HashMap<>();
        Resources.find("assets/[^/]+/lang/en_us\\.json").values().forEach(text ->
                JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString())));
        Language.inject(lang);
    }

    // data/<ns>/<kind>/<path>.json -> <ns>:<path>
    private static ResourceLocation id(String file, String kind) {
        String rest = file.substring("data/".length());
        int slash = rest.indexOf('/');
        String path = rest.substring(slash + 1 + kind.length() + 1, rest.length() - ".json".length());
        return new ResourceLocation(rest.substring(0, slash), path);
    }

    // Like the game, a recipe that cannot be read is logged and skipped.
    private static void recipes(Host host) {
        Resources.find("data/[^/]+/recipes/.+\\.json").forEach((file, text) -> {
            ResourceLocation id = id(file, "recipes");
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                // Forge recipe conditions are not read here, so a recipe the game would skip for
                // an unmet condition still loads.
                String type = json.get("type").getAsString();
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
                if (serializer == null) {
                    throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
                }
                host.server.getRecipeManager().add(serializer.m_6729_(id, json));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
    }

    // Forge: the entries of every global_loot_modifiers.json ("replace" drops earlier ones); each entry decoded by its "type" codec.
    private static void lootModifiers(Host host) {
        List<ResourceLocation> entries = new ArrayList<>();
        Resources.find("data/forge/loot_modifiers/global_loot_modifiers\\.json").values().forEach(text -> {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                entries.clear();
            }
            for (JsonElement e : json.getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(e.getAsString());
                entries.remove(id);
                entries.add(id);
            }
        });
        ForgeRegistry<Codec<? extends IGlobalLootModifier>> codecs = ForgeRegistry.of(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        for (ResourceLocation id : entries) {
            String file = "data/" + id.getNamespace() + "/loot_modifiers/" + id.m_135815_() + ".json";
            try {
                String text = Resources.find(java.util.regex.Pattern.quote(file)).get(file);
                if (text == null) {
                    throw new JsonParseException("missing file " + file);
                }
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                Codec<? extends IGlobalLootModifier> codec = codecs.getValue(new ResourceLocation(json.get("type").getAsString()));
                if (codec == null) {
                    throw new JsonParseException("no loot modifier codec registered as " + json.get("type"));
                }
                host.lootModifiers.put(id, codec.decode(json));
            } catch (RuntimeException e) {
                LOGGER.error("Could not decode global loot modifier {}: {}", id, e.getMessage());
            }
        }
    }
}
