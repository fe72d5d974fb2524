// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
