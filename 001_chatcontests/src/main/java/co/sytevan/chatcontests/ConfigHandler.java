/*
 * Reads the plugin settings from config.yml and the contest list from contests.json. The
 * constructor does all the work in order: it saves the default config, reads five settings
 * (writing back defaults for missing keys), copies the bundled contests.json into the data folder
 * when absent, then parses it as a JSON array and appends each valid entry to the plugin's
 * contests list. Bad entries or prizes are skipped, some with a warning; an unreadable file, a
 * parse error or a top level that isn't an array disables the plugin instead. The getters return
 * the values read at construction, and a reload builds a new instance.
 */
package co.sytevan.chatcontests;

import co.sytevan.chatcontests.objects.ChatContest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ConfigHandler {
    private final ChatContests chatContests;
    private String prefix;
    private int interval;
    private List<String> newContestMessage;
    private List<String> winnerAnnouncementMessage;
    private boolean checkForUpdates;

    public ConfigHandler(ChatContests chatContests) {
        this.chatContests = chatContests;
        // Writes the bundled config.yml only when none exists yet, so user edits survive.
        this.chatContests.saveDefaultConfig();
        // Colour codes are translated once here, so getPrefix returns text ready to send.
        this.prefix = ChatColor.translateAlternateColorCodes('&', this.getOrSet("prefix", String.class, "&3Contests"));
        this.newContestMessage = this.getOrSet("newContestMessage", List.class, Collections.emptyList());
        this.winnerAnnouncementMessage = this.getOrSet("winnerAnnouncementMessage", List.class, Collections.emptyList());
        // Seconds between timer runs; the plugin multiplies it by 20 to get ticks.
        this.interval = this.getOrSet("interval", Integer.class, 300);
        this.checkForUpdates = this.getOrSet("checkForUpdates", Boolean.class, true);

        File contestsJSON = new File(this.chatContests.getDataFolder().getAbsolutePath() + File.separator + "contests.json");
        if (!contestsJSON.exists()) {
            // The bundled copy is written only once; later edits to the data-folder file are kept.
            try (InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("contests.json")) {
                Files.copy(inputStream, Paths.get(contestsJSON.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                // After disabling, the return skips parsing; the plugin checks isEnabled to stop
                // its own setup.
                this.chatContests.getPluginLoader().disablePlugin(this.chatContests);
                return;
            }
        }

        try {
            // The whole file is read at once and decoded with the platform's default charset.
            String contestsJSONString = new String(Files.readAllBytes(Paths.get(contestsJSON.getAbsolutePath())));
            JSONParser jsonParser = new JSONParser();
            Object object = jsonParser.parse(contestsJSONString);
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                for (Object obj : jsonArray) {
                    if (obj instanceof JSONObject) {
                        JSONObject item = (JSONObject) obj;
                        // A number, such as the answer to a sum, is read as its text.
                        String question = Objects.toString(item.get("question"), null);
                        String answer = Objects.toString(item.get("answer"), null);
                        // Entries lacking a question or answer are dropped with no warning.
                        if (question != null && answer != null) {
                            List<ChatContest.ContestPrize> prizes = new ArrayList<>();
                            // Prizes are optional: a missing or non-array field leaves the contest
                            // with an empty prize list.
                            if (item.get("prizes") instanceof JSONArray) {
                                for (Object prizeObject : ((JSONArray) item.get("prizes"))) {
                                    if (prizeObject instanceof JSONObject) {
                                        JSONObject prize = (JSONObject) prizeObject;
                                        try {
                                            String actionName = (String) prize.get("action");
                                            // Names are upper-cased before matching, so "command"
                                            // becomes COMMAND; an unknown name makes valueOf throw
                                            // IllegalArgumentException, which the catch below
                                            // turns into a warning for this prize only.
                                            ChatContest.PrizeActionType action = actionName == null ? null : ChatContest.PrizeActionType.valueOf(actionName.toUpperCase());
                                            String option = (String) prize.get("option");
                                            // A prize lacking its action or option is dropped with
                                            // no warning.
                                            if (action != null && option != null) {
                                                prizes.add(new ChatContest.ContestPrize(action, option));
                                            }
                                        } catch (IllegalArgumentException e) {
                                            this.chatContests.getLogger().warning(question + " has an invalid prize action");
                                        }
                                    } else {
                                        this.chatContests.getLogger().warning(question + " has an invalid prize");
                                    }
                                }
                            }

                            ChatContest contest = new ChatContest(question, answer, prizes);
                            // Appended to the plugin's shared list; reloadConfiguration clears it
                            // before building a new handler.
                            this.chatContests.getContests().add(contest);
                            this.chatContests.getLogger().info("Registered ChatContest " + contest.getQuestion() + " with " + contest.getPrizes().size() + " prize(s)");
                        }
                    } else {
                        this.chatContests.getLogger().warning("Invalid contest in array");
                    }
                }
            } else {
                this.chatContests.getLogger().warning("Contests.json isn't an array!");
                // The plugin is disabled only when the top level isn't an array; skipped entries
                // inside an array leave it running.
                this.chatContests.getPluginLoader().disablePlugin(this.chatContests);
            }
        } catch (IOException | ParseException e) {
            e.printStackTrace();
            this.chatContests.getPluginLoader().disablePlugin(this.chatContests);
        }
    }

    /**
     * When the key is set, returns its stored value cast to T; otherwise warns, writes the default
     * into the config, saves the file so the key exists next start, and returns the default.
     */
    private <T> T getOrSet(String key, Class<T> type, Object value) {
        if (this.chatContests.getConfig().isSet(key)) {
            return (T) this.chatContests.getConfig().get(key);
        } else {
            this.chatContests.getLogger().warning("Your config is missning '" + key + "' assuming a default value '" + value + "'");
            this.chatContests.getConfig().set(key, value);
            this.chatContests.saveConfig();
            return (T) value;
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public int getInterval() {
        return interval;
    }

    public List<String> getNewContestMessage() {
        return newContestMessage;
    }

    public List<String> getWinnerAnnouncementMessage() {
        return winnerAnnouncementMessage;
    }

    public boolean isCheckForUpdates() {
        return checkForUpdates;
    }
}
