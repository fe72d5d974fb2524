/*
 * Runs a timed chat quiz on a Bukkit server. On enable it wires the command, builds a
 * ConfigHandler that loads settings and fills the shared contests list, then schedules a repeating
 * task that picks a random contest whenever none is active and a player is online. The current
 * contest is the state everything shares: triggerNew sets it and broadcasts the question,
 * makeWinner clears it and pays out prizes, and the command's clear option nulls it. Reloading
 * cancels the task, empties the list and builds a fresh ConfigHandler before scheduling again.
 */
package co.sytevan.chatcontests;

import co.sytevan.chatcontests.bukkit.Metrics;
import co.sytevan.chatcontests.command.ChatContestsCommand;
import co.sytevan.chatcontests.command.ChatContestsCommandCompletion;
import co.sytevan.chatcontests.input.ChatInput;
import co.sytevan.chatcontests.objects.ChatContest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatContests extends JavaPlugin implements Listener {
    private ChatInput chatInput;
    private List<ChatContest> contests;
    private ChatContest currentContest;
    private ConfigHandler configHandler;
    /**
     * Id of the repeating task, kept so reloadConfiguration can cancel it before scheduling a
     * replacement; without the cancel, two tasks would run.
     */
    private int schedulerId;
    private Random random;
    /**
     * Set from the update-check callback and read when an admin joins.
     */
    private boolean updateAvailable = false;

    @Override
    public void onEnable() {
        random = new Random();
        contests = new ArrayList<>();

        // Bukkit returns null when the command isn't declared in plugin.yml, so the executor is
        // wired only when it is.
        PluginCommand command = this.getCommand("chatcontests");
        if (command != null) {
            command.setExecutor(new ChatContestsCommand(this));
            command.setTabCompleter(new ChatContestsCommandCompletion());
        }

        // The handler appends to the contests list, so the list must already exist (set just
        // above).
        configHandler = new ConfigHandler(this);
        // A file that can't be read disables the plugin, which then takes no listeners or tasks.
        if (!this.isEnabled()) {
            return;
        }
        chatInput = new ChatInput(this);
        Metrics metrics = new Metrics(this);
        // The lambda reads the list size each time the chart is sampled, so the count follows
        // reloads.
        metrics.addCustomChart(new Metrics.SingleLineChart("total_questions", () -> contests.size()));

        this.getServer().getPluginManager().registerEvents(this, this);
        this.scheduleTask();

        if (configHandler.isCheckForUpdates()) {
            // The callback runs when the check completes; it only raises the flag that
            // onPlayerJoin reads.
            UpdateChecker.init(this, 70584).requestUpdateCheck().whenComplete((updateResult, throwable) -> {
                if (updateResult.requiresUpdate()) {
                    this.getLogger().info("An update is available - Please update to " + updateResult.getNewestVersion());
                    updateAvailable = true;
                }
            });
        }
    }

    public List<ChatContest> getContests() {
        return contests;
    }

    public ChatInput getChatInput() {
        return chatInput;
    }

    public ChatContest getCurrentContest() {
        return currentContest;
    }

    public void setCurrentContest(ChatContest currentContest) {
        this.currentContest = currentContest;
    }

    public void reloadConfiguration() {
        // The old task is cancelled and the list emptied first, because the new ConfigHandler
        // appends to the same list and a second task would double the triggers.
        this.getServer().getScheduler().cancelTask(schedulerId);
        this.getContests().clear();
        // Rereads config.yml from disk, so the new handler sees edits made since startup.
        this.reloadConfig();
        this.configHandler = new ConfigHandler(this);
        if (!this.isEnabled()) {
            return;
        }
        this.scheduleTask();
    }

    private void scheduleTask() {
        this.schedulerId = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
            // An active contest is never replaced by the timer, and none starts while the server
            // is empty.
            if (currentContest == null && this.getServer().getOnlinePlayers().size() > 0) {
                triggerNew();
            }
        }, configHandler.getInterval() * 20, configHandler.getInterval() * 20);
    }

    public void triggerNew() {
        // Nothing to pick from when no contests are registered
        if (contests.isEmpty()) {
            return;
        }
        // nextInt(size) yields 0 to size-1, so with 5 contests any index 0–4 is picked with equal
        // chance.
        this.currentContest = contests.get(random.nextInt(contests.size()));
        // Each configured line is broadcast separately, with {question} filled in and & colour
        // codes translated.
        for (String line : configHandler.getNewContestMessage()) {
            this.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',
                    line.replace("{question}", this.currentContest.getQuestion())));
        }
    }

    public void makeWinner(Player player) {
        // The contest is kept locally and cleared before the broadcasts, so its prizes can still
        // be paid while the timer is free to start a new one.
        ChatContest contest = this.currentContest;
        this.currentContest = null;
        this.configHandler.getWinnerAnnouncementMessage().forEach(m ->
                this.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', m.replace("{player}", player.getDisplayName()))));

        // Every prize of the won contest is carried out for this player.
        contest.getPrizes().forEach((prize) ->
                ChatContest.PrizeActionType.handleAction(prize.getAction(), prize.getOption(), player));
    }

    public ConfigHandler getConfigHandler() {
        return this.configHandler;
    }

    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
        // Only admins are told, and only when checks are enabled and one has found a newer
        // version.
        if (event.getPlayer().hasPermission("chatcontests.admin") && configHandler.isCheckForUpdates() && updateAvailable) {
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', configHandler.getPrefix()) + ChatColor.GRAY + " | " + ChatColor.RED + "You're running an older version of ChatContests! Please update me :)");
        }
    }
}
