/*
 * Runs a chat quiz on a Bukkit server. On enable it wires up the command, loads contests and prize
 * pools through ConfigHandler, and starts a repeating task that picks a random contest whenever
 * none is running and players are online. The contest list and pool map are owned here and
 * refilled in place by each new ConfigHandler, so they are cleared before one is built. makeWinner
 * ends the running contest and hands out its own prizes and those of its named pool. The update
 * check only sets a flag that later admin joins read.
 */
package co.sytevan.chatcontests;

import co.sytevan.chatcontests.bukkit.Metrics;
import co.sytevan.chatcontests.command.ChatContestsCommand;
import co.sytevan.chatcontests.command.ChatContestsCommandCompletion;
import co.sytevan.chatcontests.config.ConfigHandler;
import co.sytevan.chatcontests.input.ChatInput;
import co.sytevan.chatcontests.objects.Contest;
import co.sytevan.chatcontests.objects.Prize;
import co.sytevan.chatcontests.objects.PrizeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    private List<Contest> contests;
    private Map<String, List<Prize>> prizePools;

    /**
     * Null means no contest is running; the repeating task and makeWinner read or reset it, and
     * the clear command sets it to null.
     */
    private Contest currentContest;
    private ConfigHandler configHandler;

    /**
     * -1 marks that no repeating task has been scheduled yet, which reloadConfiguration uses to
     * tell the first load from a reload.
     */
    private int schedulerId = -1;

    private Random random;

    private boolean updateAvailable = false;

    @Override
    public void onEnable() {
        random = new Random();
        contests = new ArrayList<>();
        prizePools = new HashMap<>();

        // Null when plugin.yml declares no such command; the plugin then still runs its timed
        // contests.
        PluginCommand command = this.getCommand("chatcontests");
        if (command != null) {
            command.setExecutor(new ChatContestsCommand(this));
            command.setTabCompleter(new ChatContestsCommandCompletion());
        }

        // Also schedules the repeating contest task
        reloadConfiguration();
        // A file that can't be read disables the plugin, which then takes no listeners or tasks.
        if (!this.isEnabled()) {
            return;
        }

        chatInput = new ChatInput(this);
        this.getServer().getPluginManager().registerEvents(this, this);

        setupMetrics();

        setupUpdateCheck();
    }

    public List<Contest> getContests() {
        return contests;
    }

    public Map<String, List<Prize>> getPrizePools() {
        return prizePools;
    }

    public ChatInput getChatInput() {
        return chatInput;
    }

    public Contest getCurrentContest() {
        return this.currentContest;
    }

    public void setCurrentContest(Contest currentContest) {
        this.currentContest = currentContest;
    }

    public void reloadConfiguration() {
        // On the first call from onEnable no task exists yet and Bukkit has just loaded
        // config.yml, so cancelling and re-reading are skipped; later calls stop the old timer so
        // the new interval can take effect.
        if (schedulerId != -1) {
            this.getServer().getScheduler().cancelTask(schedulerId);
            this.reloadConfig();
        }

        // Contests and prize pools are cleared before ConfigHandler fills them, otherwise each
        // reload would duplicate every contest and keep every removed pool.
        this.getContests().clear();
        this.getPrizePools().clear();

        // ConfigHandler may disable the plugin while reading its files, so the enabled state is
        // checked again before scheduling.
        configHandler = new ConfigHandler(this);
        if (!this.isEnabled()) {
            return;
        }
        scheduleTask();
        getLogger().info("Total contests: " + contests.size());
    }

    private void setupMetrics() {
        Metrics metrics = new Metrics(this);

        metrics.addCustomChart(new Metrics.SingleLineChart("total_questions",
                () -> contests.size()));

        metrics.addCustomChart(new Metrics.SingleLineChart("total_prize_pools",
                () -> prizePools.size()));

        // Counts pool prizes plus each contest's own prizes; the defaults give 1 pool prize plus
        // 0, 0, 1 and 1, so 3.
        metrics.addCustomChart(new Metrics.SingleLineChart("total_prizes",
                () -> {
                    int prizes = 0;
                    for(List<Prize> value : prizePools.values()){
                        prizes += value.size();

                    }

                    for(Contest contest : contests){
                        prizes += contest.getPrizes().size();
                    }

                    return prizes;

                }));
    }

    private void setupUpdateCheck(){
        if(configHandler.isCheckForUpdates()){
            UpdateChecker.init(this, 70584)
                    .requestUpdateCheck()
                    .whenComplete((updateResult, throwable) -> {
                        if (updateResult.requiresUpdate()) {
                            getLogger().info("An update is available - Please update to "+updateResult.getNewestVersion());
                            updateAvailable = true;
                        }
                    });
        }
    }

    private void scheduleTask() {
        // Delay and period are in server ticks, so the interval in seconds is multiplied by 20;
        // the default 300 gives 6000 ticks, five minutes at 20 ticks per second. A run does
        // nothing while a contest is open or nobody is online.
        schedulerId = getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> {
            if (this.currentContest == null && getServer().getOnlinePlayers().size() > 0) {
                triggerNew();
            }
        }, configHandler.getInterval() * 20, configHandler.getInterval() * 20);
    }

    public void triggerNew() {
        // Nothing to pick from when no contests are registered
        if (contests.isEmpty()) {
            return;
        }
        // Replaces any running contest without checking.
        this.currentContest = contests.get(random.nextInt(contests.size()));
        for (String line : configHandler.getNewContestMessage()) {
            getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',
                    line.replace("{question}", currentContest.getQuestion())));
        }
    }

    public void makeWinner(Player player) {
        // The contest is kept locally and the field is cleared first, so from here on no contest
        // counts as running, while the announcement and prizes still use the finished one.
        Contest contest = this.currentContest;
        this.currentContest = null;

        configHandler.getWinnerAnnouncementMessage().forEach(m ->
                getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&',
                        m.replace("{player}", player.getDisplayName()))));

        // Own prizes are handed out first, then those of the named pool.
        if (contest.getPrizes() != null) {
            contest.getPrizes().forEach(prize -> PrizeAction.handleAction(prize.getAction(), prize.getOption(), player));
        }

        // A pool name with no entry in prizePools, for example one dropped by a reload, is skipped
        // without a warning.
        if (contest.getPrizePool() != null && prizePools.containsKey(contest.getPrizePool())) {
            prizePools.get(contest.getPrizePool()).forEach(prize -> PrizeAction.handleAction(prize.getAction(), prize.getOption(), player));
        }
    }

    public ConfigHandler getConfigHandler() {
        return configHandler;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        // Only holders of chatcontests.admin are told, and only when the check is still enabled in
        // config and has found a newer version.
        if(event.getPlayer().hasPermission("chatcontests.admin")){
            if(configHandler.isCheckForUpdates() && updateAvailable){
                event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', configHandler.getPrefix())
                        +ChatColor.GRAY+" | "+ChatColor.RED+"You're running an older version of ChatContests! Please update me :)");
            }
        }
    }
}
