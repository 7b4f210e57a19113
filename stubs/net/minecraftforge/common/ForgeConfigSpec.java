// Stand-in for Forge 47's ForgeConfigSpec: typed values with defaults, ranges and comments, kept in a TOML file (NightConfig).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    // Host: reads the file (or starts empty) and writes it back in spec order with comments; a missing, mistyped or
    // out-of-range value gets its default, and entries the spec does not define are dropped (as Forge's correction does).
    public synchronized void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
        cfg.load();
        Map<String, Object> raw = new HashMap<>();
        for (ConfigValue<?> v : values) {
            try {
                raw.put(v.path, cfg.get(v.path));
            } catch (RuntimeException e) {
                raw.put(v.path, null);
            }
        }
        cfg.clear();
        for (ConfigValue<?> v : values) {
            Object value = raw.get(v.path);
            v.cache(v.accepts(value) ? value : v.defaultValue);
            cfg.set(v.path, v.value);
            if (v.comment != null) {
                cfg.setComment(v.path, v.comment);
            }
        }
        sectionComments.forEach(cfg::setComment);
        cfg.save();
        config = cfg;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            if (comment != null) {
                sectionComments.put(String.join(".", currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop the config path below the root");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            String range = max == Integer.MAX_VALUE ? "> " + min : min == Integer.MIN_VALUE ? "< " + max : min + " ~ " + max;
            return add(new IntValue(path(name), defaultValue, min, max, takeComment("Range: " + range)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private String path(String name) {
            List<String> full = new ArrayList<>(currentPath);
            full.add(name);
            return String.join(".", full);
        }

        private String takeComment(String rangeLine) {
            String c = comment == null ? rangeLine : rangeLine == null ? comment : comment + "\n" + rangeLine;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.stream().anyMatch(v -> v.path.equals(value.path))) {
                throw new IllegalArgumentException("Config value " + value.path + " is defined twice");
            }
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        ForgeConfigSpec spec;
        T value;

        ConfigValue(String path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
        }

        boolean accepts(Object raw) {
            return valid.test(raw);
        }

        void cache(Object raw) {
            value = convert.apply(raw);
        }

        public T get() {
            if (spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public void set(T newValue) {
            synchronized (spec) {
                if (spec.config == null) {
                    throw new IllegalStateException("Cannot set config value before config is loaded.");
                }
                spec.config.set(path, newValue);
                // Saving here on every set is stub behaviour; Forge's set only updates the loaded
                // config and cached value, and writing the file takes a separate save call.
                spec.config.save();
                value = newValue;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max, raw -> ((Number) raw).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
