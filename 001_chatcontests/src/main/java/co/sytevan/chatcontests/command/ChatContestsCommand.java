/*
 * Handles the chatcontests command for senders holding the chatcontests.admin permission,
 * accepting exactly one argument, matched case-insensitively: trigger starts a contest, reload
 * rereads all configuration, clear drops the active contest. It returns true only for a recognised
 * option; any other input returns false, which Bukkit answers with the command's usage text.
 */
package co.sytevan.chatcontests.command;

import co.sytevan.chatcontests.ChatContests;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ChatContestsCommand implements CommandExecutor {
    private final ChatContests chatContests;

    public ChatContestsCommand(ChatContests chatContests) {
        this.chatContests = chatContests;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender.hasPermission("chatcontests.admin")) {
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("trigger")) {
                    // The confirmation is sent before triggerNew, so it appears even when no
                    // contests are loaded and nothing starts.
                    commandSender.sendMessage(this.chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Triggering new ChatContest.");
                    this.chatContests.triggerNew();
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    commandSender.sendMessage(this.chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.RED + "Reloading configuration.");
                    this.chatContests.reloadConfiguration();
                    // The prefix is fetched again after the reload, so this message uses the new
                    // configuration.
                    commandSender.sendMessage(this.chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Reloaded configuration.");
                    return true;
                } else if (args[0].equalsIgnoreCase("clear")) {
                    commandSender.sendMessage(this.chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Clearing current ChatContest.");
                    // The contest ends with no winner and no prizes; the timer may start another
                    // on its next run.
                    this.chatContests.setCurrentContest(null);
                    return true;
                }
            }
        } else {
            // Senders without permission get this message and the false return below as well.
            commandSender.sendMessage(ChatColor.RED + "You don't have permission to run this command!");
        }

        return false;
    }
}
