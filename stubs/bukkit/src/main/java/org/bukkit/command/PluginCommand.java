// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

/**
 * A command that a plug-in declares in its plugin.yml, run by the executor and completed by the
 * tab completer that the plug-in sets.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    // When the executor returns false the sender gets the usage, with <command> as the label
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = this.executor != null && this.executor.onCommand(sender, this, label, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = this.tabCompleter == null ? null
                : this.tabCompleter.onTabComplete(sender, this, alias, args);
        return completions == null ? Collections.<String>emptyList() : completions;
    }
}
