package co.sytevan.chatcontests.input;

import co.sytevan.chatcontests.ChatContests;
import co.sytevan.chatcontests.objects.Contest;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Listens to chat and hands the first player who types the running contest's answer, ignoring
 * case, to the plugin as its winner.
 */
public class ChatInput implements Listener {
    private final ChatContests chatContests;

    public ChatInput(ChatContests chatContests) {
        this.chatContests = chatContests;
        chatContests.getServer().getPluginManager().registerEvents(this, chatContests);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Contest contest = this.chatContests.getCurrentContest();
        if (contest != null && event.getMessage().equalsIgnoreCase(contest.getAnswer())) {
            // Chat arrives off the main thread, so the win is run by the scheduler. By then another
            // answer may have won or the contest may have changed, and makeWinner needs a contest.
            this.chatContests.getServer().getScheduler().scheduleSyncDelayedTask(this.chatContests, () -> {
                if (this.chatContests.getCurrentContest() == contest) {
                    this.chatContests.makeWinner(event.getPlayer());
                }
            });
        }
    }
}
