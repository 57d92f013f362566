// Stand-in for the Bukkit API (compiled with the project, never shipped): only the members that the plug-in and the Bukkit stand-in (welsara.stub.StubBukkit) use.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to YAML text through snakeyaml. */
public class YamlConfiguration extends FileConfiguration {
    @Override public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }

    @Override @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Map<String, Object> loaded = new Yaml().load(contents);
        map = loaded == null ? new LinkedHashMap<>() : loaded;
    }
}
