package co.sytevan.chatcontests.objects;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Adding a constant needs a matching case in handleAction, or it does nothing.
 */
public enum PrizeAction {

    COMMAND;

    public static void handleAction(PrizeAction actionType, String option, Player player) {
        switch (actionType) {
            case COMMAND:
                // runs the option as a console command with {player} replaced by the winner's name
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), option.replace("{player}", player.getName()));
                break;
        }
    }

}
