// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
    final Map<String, Object> values;

    public PluginDescriptionFile(Map<String, Object> values) { this.values = values; }
    public String getName() { return (String) values.get("name"); }
    /**
     * A missing version gives "null" here; Bukkit rejects such a plugin.yml.
     */
    public String getVersion() { return "" + values.get("version"); }
}
