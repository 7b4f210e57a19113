// Stand-in for Forge 47's LootTableIdCondition (forge:loot_table_id): passes when the rolled table has the given id.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    // The only loot condition type this stand-in reads.
    static LootItemCondition fromJson(JsonObject json) {
        JsonElement type = json.get("condition");
        if (type == null || !new ResourceLocation(type.getAsString()).equals(new ResourceLocation("forge", "loot_table_id"))) {
            throw new JsonParseException("Unsupported loot condition " + type + " (only forge:loot_table_id)");
        }
        JsonElement id = json.get("loot_table_id");
        if (id == null) {
            throw new JsonParseException("forge:loot_table_id needs loot_table_id");
        }
        return new LootTableIdCondition(new ResourceLocation(id.getAsString()));
    }
}
