// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/**
 * A plug-in's main class: its server, data folder plugins/<name>/, config.yml and logger.
 */
public abstract class JavaPlugin {
    private final PluginLoader pluginLoader = new PluginLoader();
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    // Called by the server before it enables the plug-in
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = Logger.getAnonymousLogger();
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
    }

    public void onEnable() {}

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Unlike Bukkit, which acts only when the state changes and calls onDisable on disabling, this
     * stub calls onEnable whenever enabled is true and nothing when it is false.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public Server getServer() {
        return this.server;
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return this.logger;
    }

    public PluginLoader getPluginLoader() {
        return this.pluginLoader;
    }

    public PluginCommand getCommand(String name) {
        return this.server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (this.config == null) {
            reloadConfig();
        }
        return this.config;
    }

    /**
     * Unlike Bukkit, which also sets the jar's config.yml as the defaults, this stub reads only
     * the file in the data folder.
     */
    public void reloadConfig() {
        try {
            this.config = FileConfiguration.load(configFile());
        } catch (IOException e) {
            this.logger.severe("Could not load config.yml: " + e);
            this.config = new FileConfiguration();
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            this.logger.severe("Could not save config.yml: " + e);
        }
    }

    // Copies the jar's config.yml when the plug-in has none yet
    public void saveDefaultConfig() {
        File file = configFile();
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream stream = this.classLoader.getResourceAsStream("config.yml")) {
                Files.copy(stream, file.toPath());
            } catch (IOException e) {
                this.logger.severe("Could not save config.yml: " + e);
            }
        }
    }

    private File configFile() {
        return new File(this.dataFolder, "config.yml");
    }
}
