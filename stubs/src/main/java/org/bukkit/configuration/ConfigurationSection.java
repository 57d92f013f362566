// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Values by path, the parts of a path joined with dots. */
public interface ConfigurationSection {
    Object get(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    String getString(String path, String def);

    List<String> getStringList(String path);

    Set<String> getKeys(boolean deep);

    boolean isSet(String path);

    void set(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);
}
