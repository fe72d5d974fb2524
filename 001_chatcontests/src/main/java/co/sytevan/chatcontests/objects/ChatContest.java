/*
 * Holds one loaded quiz question with its answer and prizes. ContestPrize pairs an action type
 * with an option string, and PrizeActionType.handleAction carries out one prize for a winner;
 * ConfigHandler builds these objects and the plugin reads them when a contest starts or is won.
 */
package co.sytevan.chatcontests.objects;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ChatContest {
    private final String question;
    private final String answer;
    private final List<ContestPrize> prizes;

    public ChatContest(String question, String answer, List<ContestPrize> prizes) {
        this.question = question;
        this.answer = answer;
        this.prizes = prizes;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    public List<ContestPrize> getPrizes() {
        return prizes;
    }

    public static class ContestPrize {
        private final PrizeActionType action;
        private final String option;

        public ContestPrize(PrizeActionType action, String option) {
            this.action = action;
            this.option = option;
        }

        public PrizeActionType getAction() {
            return action;
        }

        public String getOption() {
            return option;
        }
    }

    public enum PrizeActionType {
        COMMAND;

        public static void handleAction(PrizeActionType actionType, String option, Player player) {
            switch (actionType) {
                case COMMAND:
                    // The option runs as a console command with {player} replaced by the account
                    // name rather than the display name: "give {player} diamond 1" for Alex
                    // becomes "give Alex diamond 1".
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), option.replace("{player}", player.getName()));
                    break;
            }
        }
    }
}
