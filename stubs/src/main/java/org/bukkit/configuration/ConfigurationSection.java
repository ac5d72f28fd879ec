// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A view over one map of YAML keys and values; a nested map is a section of its own. A path is one
 * key of this section.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = map.get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public boolean contains(String path) {
        return map.containsKey(path);
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = map.get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public void set(String path, Object value) {
        map.put(path, value);
    }

    public ConfigurationSection createSection(String path) {
        Map<String, Object> section = new LinkedHashMap<>();
        map.put(path, section);
        return new ConfigurationSection(section);
    }

    /** The keys of this section; with deep, those of nested sections too, as parent.key. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (String key : map.keySet()) {
            keys.add(key);
            ConfigurationSection section = getConfigurationSection(key);
            if (deep && section != null) {
                for (String child : section.getKeys(true)) {
                    keys.add(key + "." + child);
                }
            }
        }
        return keys;
    }
}
