// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section over a map whose values may be maps (the sub-sections). */
public class MemorySection implements ConfigurationSection {
    protected Map<String, Object> map;

    public MemorySection(Map<String, Object> map) { this.map = map; }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        Map<String, Object> m = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1 && m != null; i++) {
            Object next = m.get(parts[i]);
            if (!(next instanceof Map) && create) m.put(parts[i], next = new LinkedHashMap<String, Object>());
            m = next instanceof Map ? (Map<String, Object>) next : null;
        }
        return m;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }

    @Override public Object get(String path) {
        Map<String, Object> m = parent(path, false);
        return m == null ? null : m.get(last(path));
    }

    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }

    @Override public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    @Override public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    @Override public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    @Override public String getString(String path, String def) {
        Object v = get(path);
        return v != null ? v.toString() : def;
    }

    @Override public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Any non-null element is kept here through toString, nested lists and maps included,
        // while Bukkit keeps only strings and primitive wrappers such as numbers and booleans.
        if (get(path) instanceof List<?> l) for (Object v : l) if (v != null) list.add(v.toString());
        return list;
    }

    @Override public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((k, v) -> {
            keys.add(k);
            if (deep && getConfigurationSection(k) != null) getConfigurationSection(k).getKeys(true).forEach(s -> keys.add(k + "." + s));
        });
        return keys;
    }

    @Override public boolean isSet(String path) { return get(path) != null; }

    @Override public void set(String path, Object value) {
        Map<String, Object> m = parent(path, true);
        if (value == null) m.remove(last(path)); else m.put(last(path), value);
    }

    @Override @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new MemorySection((Map<String, Object>) m) : null;
    }
}
