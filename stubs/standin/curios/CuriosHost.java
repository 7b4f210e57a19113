// Stand-in host: Curios 5's runtime - slot data, each living entity's curios inventory, equip and unequip, ticking, drops, the curios command.
package standin.curios;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Resources;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Runs a curios inventory for living entities from data files: loadData reads slot sizes, the slot
 * types each entity type gets and the items tagged for each slot, and inventory builds an entity's
 * slots from those maps the first time that entity is seen, so data loaded later reaches only
 * entities met afterwards. Equipping, unequipping, resizing and death drops all go through remove
 * and changed, which post a CurioChangeEvent, replace the slot's tracked attribute modifiers and
 * call the item's onUnequip and onEquip hooks. On each living tick, unless the level flag checked
 * there is set, every worn curio gets curioTick and its modifiers are refreshed if the same stack
 * is still in place. A right-click equips a copy of the held curio and, depending on the player
 * check there, shrinks the held stack, while the curios command sets the size of a player's slot
 * type.
 */
public final class CuriosHost {
    public static final class Slots {
        public final String id;
        public final List<ItemStack> stacks = new ArrayList<>();
        private final List<Multimap<Attribute, AttributeModifier>> applied = new ArrayList<>();

        Slots(String id, int size) {
            this.id = id;
            resize(size);
        }

        public int size() {
            return stacks.size();
        }

        public ItemStack get(int i) {
            return stacks.get(i);
        }

        private void resize(int size) {
            while (stacks.size() < size) {
                stacks.add(ItemStack.f_41583_);
                applied.add(HashMultimap.create());
            }
            while (stacks.size() > size) {
                stacks.remove(stacks.size() - 1);
                applied.remove(applied.size() - 1);
            }
        }
    }

    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<String, Integer> SLOT_SIZES = new LinkedHashMap<>();
    private static final Map<String, Set<String>> ENTITY_SLOTS = new HashMap<>();
    private static final Map<String, Set<String>> SLOT_ITEMS = new HashMap<>();
    /**
     * Worn curios live only in this in-memory weak map, so unlike Curios, which saves each
     * wearer's curios inventory with the entity, nothing equipped here survives a save and reload.
     */
    private static final Map<LivingEntity, Map<String, Slots>> INVENTORIES = new WeakHashMap<>();
    private static final Set<MinecraftServer> COMMAND_SERVERS = Collections.newSetFromMap(new WeakHashMap<>());

    public static void init() {
        MinecraftForge.EVENT_BUS.register(CuriosHost.class);
    }

    public static void registerCommands(MinecraftServer server) {
        if (server != null && COMMAND_SERVERS.add(server)) {
            server.m_129892_().register("curios", CuriosHost::command);
        }
    }

    public static void loadData() {
        SLOT_SIZES.clear();
        ENTITY_SLOTS.clear();
        SLOT_ITEMS.clear();
        Resources.find("data/[^/]+/curios/slots/[^/]+\\.json").forEach((path, text) -> {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            SLOT_SIZES.put(fileName(path), o.has("size") ? o.get("size").getAsInt() : 1);
        });
        Resources.find("data/[^/]+/curios/entities/.+\\.json").forEach((path, text) -> {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (String entity : strings(o, "entities")) {
                ENTITY_SLOTS.computeIfAbsent(entity.contains(":") ? entity : "minecraft:" + entity, k -> new LinkedHashSet<>())
                        .addAll(strings(o, "slots"));
            }
        });
        Resources.find("data/curios/tags/items/[^/]+\\.json").forEach((path, text) -> {
            Set<String> items = SLOT_ITEMS.computeIfAbsent(fileName(path), k -> new HashSet<>());
            for (String id : strings(JsonParser.parseString(text).getAsJsonObject(), "values")) {
                // Entries starting with # are skipped here, whereas a Minecraft item tag also
                // takes in every item of the tag such an entry refers to.
                if (!id.startsWith("#")) items.add(id.contains(":") ? id : "minecraft:" + id);
            }
        });
    }

    public static Set<String> slotTypes() {
        Set<String> all = new LinkedHashSet<>(SLOT_SIZES.keySet());
        ENTITY_SLOTS.values().forEach(all::addAll);
        return all;
    }

    private static String fileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        }
        return out;
    }

    public static void register(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static ICurioItem curio(ItemStack stack) {
        return stack.m_41619_() ? null : CURIOS.get(stack.m_41720_());
    }

    public static boolean isValid(String slot, ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && (SLOT_ITEMS.getOrDefault(slot, Set.of()).contains(id.toString())
                || SLOT_ITEMS.getOrDefault("curio", Set.of()).contains(id.toString()));
    }

    public static Map<String, Slots> inventory(LivingEntity entity) {
        return INVENTORIES.computeIfAbsent(entity, e -> {
            ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            String typeId = type != null ? type.toString() : e instanceof Player ? "minecraft:player" : "";
            Map<String, Slots> inventory = new LinkedHashMap<>();
            for (String slot : ENTITY_SLOTS.getOrDefault(typeId, Set.of())) {
                inventory.put(slot, new Slots(slot, SLOT_SIZES.getOrDefault(slot, 1)));
            }
            return inventory;
        });
    }

    private static SlotContext context(LivingEntity entity, String slot, int index) {
        return new SlotContext(slot, entity, index);
    }

    public static Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item) {
        for (Slots s : inventory(entity).values()) {
            for (int i = 0; i < s.size(); i++) {
                if (!s.get(i).m_41619_() && s.get(i).m_150930_(item)) {
                    return Optional.of(new SlotResult(s.get(i)));
                }
            }
        }
        return Optional.empty();
    }

    public static void growSlotType(String id, int amount, LivingEntity entity) {
        Slots s = inventory(entity).get(id);
        if (s != null) {
            setSize(entity, id, s.size() + amount);
        }
    }

    // Stacks in removed slots are unequipped and given back to the wearer.
    public static boolean setSize(LivingEntity entity, String id, int size) {
        Slots s = inventory(entity).get(id);
        if (s == null) {
            return false;
        }
        for (int i = s.size() - 1; i >= Math.max(0, size); i--) {
            ItemStack removed = remove(entity, s, i);
            if (!removed.m_41619_()) {
                giveBack(entity, removed);
            }
        }
        s.resize(Math.max(0, size));
        return true;
    }

    // Puts the stack itself into the first empty slot tagged for its item whose canEquip agrees.
    public static boolean equip(LivingEntity entity, ItemStack stack) {
        ICurioItem curio = curio(stack);
        if (curio == null) {
            return false;
        }
        registerCommands(entity.m_20194_());
        for (Slots s : inventory(entity).values()) {
            if (!isValid(s.id, stack)) {
                continue;
            }
            for (int i = 0; i < s.size(); i++) {
                if (s.get(i).m_41619_() && curio.canEquip(context(entity, s.id, i), stack)) {
                    s.stacks.set(i, stack);
                    changed(entity, s, i, ItemStack.f_41583_, stack);
                    return true;
                }
            }
        }
        return false;
    }

    // Takes the stack out when canUnequip agrees and gives it back to the wearer.
    public static boolean unequip(LivingEntity entity, String slot, int index) {
        Slots s = inventory(entity).get(slot);
        if (s == null || index < 0 || index >= s.size() || s.get(index).m_41619_()) {
            return false;
        }
        ICurioItem curio = curio(s.get(index));
        if (curio != null && !curio.canUnequip(context(entity, slot, index), s.get(index))) {
            return false;
        }
        registerCommands(entity.m_20194_());
        giveBack(entity, remove(entity, s, index));
        return true;
    }

    private static ItemStack remove(LivingEntity entity, Slots s, int index) {
        ItemStack stack = s.get(index);
        if (!stack.m_41619_()) {
            s.stacks.set(index, ItemStack.f_41583_);
            changed(entity, s, index, stack, ItemStack.f_41583_);
        }
        return stack;
    }

    // As Curios does on a change: the event, the old stack's modifiers off and onUnequip, the new one's on and onEquip.
    private static void changed(LivingEntity entity, Slots s, int index, ItemStack from, ItemStack to) {
        SlotContext context = context(entity, s.id, index);
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, s.id, index, from, to));
        ICurioItem prev = curio(from);
        ICurioItem next = curio(to);
        setModifiers(entity, s, index, HashMultimap.create());
        if (prev != null) {
            prev.onUnequip(context, to, from);
        }
        if (next != null) {
            setModifiers(entity, s, index, next.getAttributeModifiers(context, slotUuid(s.id, index), to));
            next.onEquip(context, from, to);
        }
    }

    private static UUID slotUuid(String slot, int index) {
        return UUID.nameUUIDFromBytes((slot + index).getBytes(StandardCharsets.UTF_8));
    }

    private static void setModifiers(LivingEntity entity, Slots s, int index, Multimap<Attribute, AttributeModifier> now) {
        Multimap<Attribute, AttributeModifier> old = s.applied.get(index);
        if (keys(old).equals(keys(now))) {
            return;
        }
        old.forEach((attribute, modifier) -> apply(entity, attribute, modifier, false));
        now.forEach((attribute, modifier) -> apply(entity, attribute, modifier, true));
        s.applied.set(index, HashMultimap.create(now));
    }

    private static void apply(LivingEntity entity, Attribute attribute, AttributeModifier modifier, boolean add) {
        AttributeInstance instance = attribute == null ? null : entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22120_(modifier.getId());
            if (add) {
                instance.addTransientModifier(modifier);
            }
        }
    }

    private static Set<List<Object>> keys(Multimap<Attribute, AttributeModifier> map) {
        Set<List<Object>> out = new HashSet<>();
        map.forEach((a, m) -> out.add(Arrays.asList(a, m.getId(), m.m_22218_(), m.getOperation())));
        return out;
    }

    private static void giveBack(LivingEntity entity, ItemStack stack) {
        if (entity instanceof Player player) {
            if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
                player.m_36176_(stack, false);
            }
        } else {
            entity.m_9236_().m_7967_(dropped(entity, stack));
        }
    }

    private static ItemEntity dropped(LivingEntity entity, ItemStack stack) {
        ItemEntity item = new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_() - 0.3 + entity.m_20192_(), entity.m_20189_(), stack);
        item.m_32010_(40);
        return item;
    }

    // args: the whole command, "curios" first.
    private static int command(MinecraftServer server, String[] args) {
        if (args.length != 5 || !args[1].equals("set")) {
            return 0;
        }
        Player player = server.getPlayerByName(args[3]);
        try {
            return player != null && setSize(player, args[2], Integer.parseInt(args[4])) ? 1 : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        registerCommands(entity.m_20194_());
        for (Slots s : List.copyOf(inventory(entity).values())) {
            for (int i = 0; i < s.size(); i++) {
                ItemStack stack = s.get(i);
                ICurioItem curio = curio(stack);
                if (curio == null) {
                    continue;
                }
                SlotContext context = context(entity, s.id, i);
                curio.curioTick(context, stack);
                if (i < s.size() && s.get(i) == stack) {
                    setModifiers(entity, s, i, curio.getAttributeModifiers(context, slotUuid(s.id, i), stack));
                }
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_5833_()) {
            return;
        }
        for (Slots s : List.copyOf(inventory(entity).values())) {
            for (int i = 0; i < s.size(); i++) {
                ItemStack stack = s.get(i);
                ICurioItem curio = curio(stack);
                ICurio.DropRule rule = curio == null ? ICurio.DropRule.DEFAULT : curio.getDropRule(context(entity, s.id, i),
                        event.getSource(), event.getLootingLevel(), event.isRecentlyHit(), stack);
                if (stack.m_41619_() || rule == ICurio.DropRule.ALWAYS_KEEP) {
                    continue;
                }
                remove(entity, s, i);
                if (rule != ICurio.DropRule.DESTROY) {
                    event.getDrops().add(dropped(entity, stack));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        ICurioItem curio = curio(stack);
        if (player.m_9236_().f_46443_ || curio == null || !curio.canRightClickEquip(stack)) {
            return;
        }
        if (equip(player, stack.m_41777_())) {
            if (!player.m_7500_()) {
                stack.shrink(stack.getCount());
            }
            event.setCanceled(true);
        }
    }
}
