/*
 * Reads the plugin's settings from config.yml and its contests and prize pools from two JSON files
 * in the data folder, filling the lists held by the plugin. The constructor does all loading in
 * order: scalar settings first, then contests, then prize pools, so a new instance should be built
 * only after the plugin has cleared those lists. Missing settings and files are created with
 * defaults. A JSON file that cannot be read or has the wrong top-level shape disables the plugin,
 * which the caller checks afterwards.
 */
package co.sytevan.chatcontests.config;

import co.sytevan.chatcontests.ChatContests;
import co.sytevan.chatcontests.objects.Contest;
import co.sytevan.chatcontests.objects.Prize;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

        // Copies the bundled config.yml into the data folder only when none exists there, so
        // existing settings are kept.
        this.chatContests.saveDefaultConfig();

        // Color codes are translated once here, so getPrefix returns text ready to send.
        this.prefix = ChatColor.translateAlternateColorCodes('&', getOrSet("prefix", String.class, "&3Contests"));
        this.newContestMessage = getOrSet("newContestMessage", List.class, Collections.emptyList());
        this.winnerAnnouncementMessage = getOrSet("winnerAnnouncementMessage", List.class, Collections.emptyList());
        // Seconds between contest attempts; the plugin multiplies it by 20 to get ticks.
        this.interval = getOrSet("interval", Integer.class, 300);
        this.checkForUpdates = getOrSet("checkForUpdates", Boolean.class, true);


        loadContests();
        loadPrizePools();
    }

    // Returns the configured value, or stores and returns the default when the key is missing
    private <T> T getOrSet(String key, Class<T> type, Object value){
        // Any stored value is returned as it is; the cast to T is unchecked, so its type is not
        // verified here.
        if(this.chatContests.getConfig().isSet(key)){
            return (T) this.chatContests.getConfig().get(key);
        }else{
            this.chatContests.getLogger().warning("Your config is missing '"+key+"' assuming a default value '"+value+"'");
            // Each missing key writes config.yml at once, so the default is in the file for the
            // next load.
            this.chatContests.getConfig().set(key, value);
            this.chatContests.saveConfig();
        }

        return (T)value;
    }

    private File getJSONFile(String name){
        // For example, the name contests resolves to contests.json directly inside the data
        // folder.
        return new File(chatContests.getDataFolder().getAbsolutePath()
                +File.separator+name+".json");
    }

    private void loadContests() {
        File contestsJSON = getJSONFile("contests");
        if(!contestsJSON.exists()){
            contestsJSON.getParentFile().mkdirs();
            try {
                // Defaults are written and loaded only when this call actually created the file;
                // if the file already appeared, the contest list stays empty for this load.
                if(contestsJSON.createNewFile()) {
                    // The List resolver turns the defaults into JSON; the file is written only
                    // when that yields a JSONArray, but the defaults are loaded in memory either
                    // way.
                    Object toWriteObject = ConfigReflectionUtil.getTypeResolvers().get(List.class)
                            .desolve(ConfigDefaults.getDefaultContests());
                    if(toWriteObject instanceof JSONArray){
                        Files.write(Paths.get(contestsJSON.toURI()), ((JSONArray)toWriteObject).toJSONString().getBytes());
                    }
                    this.chatContests.getContests().addAll(ConfigDefaults.getDefaultContests());
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Disabling makes isEnabled false, which the plugin checks after building the
                // handler.
                chatContests.getPluginLoader().disablePlugin(chatContests);
            }
        }else{
            try {
                String contestsJSONString = new String(Files.readAllBytes(Paths.get(contestsJSON.getAbsolutePath())));
                JSONParser jsonParser = new JSONParser();
                Object object = jsonParser.parse(contestsJSONString);
                if(object instanceof JSONArray){
                    JSONArray jsonArray = (JSONArray) object;
                    // The List resolver turns each array element into an object, which is then
                    // cast to Contest and appended to the plugin's list.
                    List contests = (List) ConfigReflectionUtil.getTypeResolvers().get(List.class).resolve(jsonArray);
                    if(contests != null)
                        contests.forEach(c -> chatContests.getContests().add((Contest)c));
                }else{
                    chatContests.getLogger().warning("Contests.json isn't an array!");
                    chatContests.getPluginLoader().disablePlugin(chatContests);
                }
            } catch (IOException | ParseException e) {
                e.printStackTrace();
                chatContests.getPluginLoader().disablePlugin(chatContests);
            }
        }
    }

    private void loadPrizePools() {
        File prizePoolsJSON = getJSONFile("prizePools");
        if(!prizePoolsJSON.exists()){
            prizePoolsJSON.getParentFile().mkdirs();
            try {
                // The default file is a JSON object with one key, default, holding the default
                // prize array, matching the shape the reader below expects.
                if(prizePoolsJSON.createNewFile()) {
                    Object toWriteObject = ConfigReflectionUtil.getTypeResolvers().get(List.class).desolve(ConfigDefaults.getDefaultPrizes());
                    if(toWriteObject instanceof JSONArray){
                        JSONObject write = new JSONObject();
                        write.put("default", toWriteObject);
                        Files.write(Paths.get(prizePoolsJSON.toURI()), write.toJSONString().getBytes());
                    }
                    this.chatContests.getPrizePools().put("default",
                            ConfigDefaults.getDefaultPrizes());
                }
            } catch (IOException e) {
                e.printStackTrace();
                chatContests.getPluginLoader().disablePlugin(chatContests);
            }
        }else{
            try {
                String prizePoolJSONString = new String(Files.readAllBytes(Paths.get(prizePoolsJSON.getAbsolutePath())));
                JSONParser jsonParser = new JSONParser();
                Object object = jsonParser.parse(prizePoolJSONString);
                if(object instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject) object;
                    jsonObject.keySet().forEach(key -> {
                        // Entries whose value is not an array are skipped without a warning; each
                        // accepted key becomes one pool name in the plugin's map.
                        if(key instanceof String && jsonObject.get(key) instanceof JSONArray){
                            List list = (List) ConfigReflectionUtil.getTypeResolvers().get(List.class)
                                    .resolve(jsonObject.get(key));

                            // Elements are copied into a fresh typed list, casting each to Prize.
                            List<Prize> prizes = new ArrayList<>();
                            list.forEach(i -> {
                                prizes.add((Prize) i);
                            });
                            chatContests.getPrizePools().put((String)key, prizes);
                        }
                    });
                }else{
                    chatContests.getLogger().warning("PrizePools.json isn't an object!");
                    chatContests.getPluginLoader().disablePlugin(chatContests);
                }
            } catch (IOException | ParseException e) {
                e.printStackTrace();
                chatContests.getPluginLoader().disablePlugin(chatContests);
            }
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
