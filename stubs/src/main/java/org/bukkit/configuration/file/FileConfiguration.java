// Stand-in for Bukkit's FileConfiguration: a config.yml read by dotted path.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final Map<String, Object> defaults;
    Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(InputStream defaults, File file) {
        this.defaults = new Yaml().load(defaults);
        try (InputStream in = new FileInputStream(file)) {
            values = new Yaml().load(in);
        } catch (IOException e) {
            // none saved yet
        }
    }

    public FileConfiguration options() { return this; }

    public FileConfiguration copyDefaults(boolean copy) {
        if (copy) {
            values = merge(defaults, values);
        }
        return this;
    }

    static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
        Map<String, Object> merged = new LinkedHashMap<>(defaults);
        values.forEach((key, value) -> merged.merge(key, value, (old, now) -> old instanceof Map && now instanceof Map ? merge((Map) old, (Map) now) : now));
        return merged;
    }

    Object get(String path) {
        // Reads saved values only, so defaults appear only after copyDefaults(true); Bukkit falls
        // back to defaults anyway.
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public List<?> getList(String path) { return (List<?>) get(path); }
    public String getString(String path) { return Objects.toString(get(path), null); }
    /**
     * A missing or non-numeric value throws here; Bukkit returns 0.
     */
    public long getLong(String path) { return ((Number) get(path)).longValue(); }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml().dump(values));
    }
}
