// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server in one folder: its plug-ins, online players, commands, events and ticks. Everything it
 * shows goes to one output, with colour codes stripped.
 */
public class Server {
    private final File folder;
    private final Consumer<String> output;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender consoleSender = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[to CONSOLE] " + message);
        }
    };

    public Server(File folder, Consumer<String> output) {
        this.folder = folder;
        this.output = output;
        Bukkit.setServer(this);
    }

    // Loads and enables every jar in plugins/, as a server does at its start
    public void loadPlugins() throws Exception {
        File[] jars = new File(this.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    // Enables the plug-in whose plugin.yml and classes the loader holds
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(this.folder, "plugins" + File.separator + description.getName()), loader);
        description.getCommands().forEach((name, values) ->
                this.commands.put(name, new PluginCommand((String) values.get("usage"))));
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        return plugin;
    }

    public synchronized void print(String line) {
        this.output.accept(ChatColor.stripColor(line));
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public CommandSender getConsoleSender() {
        return this.consoleSender;
    }

    public PluginCommand getPluginCommand(String name) {
        return this.commands.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(this.players.values());
    }

    public Player getPlayer(String name) {
        return this.players.get(name);
    }

    // Reaches every online player and the console, so it is shown once
    public int broadcastMessage(String message) {
        print(message);
        return this.players.size() + 1;
    }

    // Runs a plug-in's command, or logs any other command as the game would run it
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            print("ran: " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The completions of a typed command line; the word being typed may be empty
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? Collections.<String>emptyList()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void join(Player player) {
        this.players.put(player.getName(), player);
        this.pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    // A line starting with / is a command; any other line is heard by listeners, then shown
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            dispatchCommand(player, text.substring(1));
        } else {
            this.pluginManager.callEvent(new AsyncPlayerChatEvent(player, text));
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }
}
