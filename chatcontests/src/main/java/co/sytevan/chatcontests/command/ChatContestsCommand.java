/*
 * Handles the chatcontests command for admins: trigger starts a random contest through the plugin,
 * reload rebuilds the configuration and the timer, and clear drops the running contest.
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
        // Senders without chatcontests.admin get a message and then also fall through to return
        // false.
        if (commandSender.hasPermission("chatcontests.admin")) {
            // Anything other than exactly one known argument returns false, which Bukkit answers
            // with the command's usage text.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("trigger")) {
                    commandSender.sendMessage(chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Triggering new Contest.");
                    chatContests.triggerNew();
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    commandSender.sendMessage(chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.RED + "Reloading configuration.");
                    chatContests.reloadConfiguration();
                    // Read after the reload, so this line uses the prefix from the newly built
                    // ConfigHandler.
                    commandSender.sendMessage(chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Reloaded configuration.");
                    return true;
                } else if (args[0].equalsIgnoreCase("clear")){
                    commandSender.sendMessage(chatContests.getConfigHandler().getPrefix() + ChatColor.GRAY + " | " + ChatColor.GREEN + "Clearing current Contest.");
                    // No announcement is made; the repeating task may start another contest on its
                    // next run if players are online.
                    chatContests.setCurrentContest(null);
                    return true;
                }
            }
        }else{
            commandSender.sendMessage(ChatColor.RED+"You don't have permission to run this command!");
        }

        return false;
    }
}
