// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.command;

/**
 * A command and its usage line.
 */
public abstract class Command {
    private final String usage;

    protected Command(String usage) {
        this.usage = usage == null ? "" : usage;
    }

    public String getUsage() {
        return this.usage;
    }
}
