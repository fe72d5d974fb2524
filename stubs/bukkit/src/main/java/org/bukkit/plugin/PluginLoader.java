// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Disables plug-ins.
 */
public class PluginLoader {
    public void disablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getDescription().getName() + " v"
                + plugin.getDescription().getVersion());
        plugin.setEnabled(false);
    }
}
