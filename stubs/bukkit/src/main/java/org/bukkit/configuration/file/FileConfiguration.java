// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A plug-in's config.yml: top-level keys and their values, read and written as YAML.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    // An absent or empty file gives an empty configuration
    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration configuration = new FileConfiguration();
        if (file.exists()) {
            try (InputStream stream = new FileInputStream(file)) {
                Map<String, Object> loaded = new Yaml().load(stream);
                if (loaded != null) {
                    configuration.values.putAll(loaded);
                }
            }
        }
        return configuration;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(this.values, writer);
        }
    }

    public boolean isSet(String path) {
        return this.values.containsKey(path);
    }

    public Object get(String path) {
        return this.values.get(path);
    }

    public void set(String path, Object value) {
        this.values.put(path, value);
    }
}
