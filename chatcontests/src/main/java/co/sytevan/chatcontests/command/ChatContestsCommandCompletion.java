/*
 * Serves as the tab completer for the /chatcontests command and builds a new list on each call.
 */
package co.sytevan.chatcontests.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the first argument of /chatcontests with the subcommands that start with what is
 * typed, ignoring case.
 */
public class ChatContestsCommandCompletion implements TabCompleter {
    private static final List<String> SUBCOMMANDS = Arrays.asList("trigger", "reload", "clear");

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Any other argument count, such as the two after "reload ", gives an empty list.
        if (args.length == 1) {
            for (String subcommand : SUBCOMMANDS) {
                // Compares only the first args[0].length() characters, so "CL" matches clear, an
                // empty word matches all three, and a word longer than a subcommand matches none.
                if (subcommand.regionMatches(true, 0, args[0], 0, args[0].length())) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
