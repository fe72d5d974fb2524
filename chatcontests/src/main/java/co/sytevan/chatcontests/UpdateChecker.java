package co.sytevan.chatcontests;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the newest version of the plugin's resource and compares it with the running
 * version. The system property chatcontests.updateUrl replaces the address before the id.
 */
public class UpdateChecker {
    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final JavaPlugin plugin;
    private final int resourceId;

    private UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public static UpdateChecker init(JavaPlugin plugin, int resourceId) {
        return new UpdateChecker(plugin, resourceId);
    }

    // Completes off the main thread; a failed request gives a result that requires no update
    public CompletableFuture<UpdateResult> requestUpdateCheck() {
        String url = System.getProperty("chatcontests.updateUrl", UPDATE_URL) + this.resourceId;
        return CompletableFuture.supplyAsync(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(),
                    StandardCharsets.UTF_8))) {
                String newestVersion = reader.readLine().trim();
                return new UpdateResult(isNewer(newestVersion, this.plugin.getDescription().getVersion()),
                        newestVersion);
            } catch (Exception e) {
                return new UpdateResult(false, null);
            }
        });
    }

    // Compares dotted numbers part by part, a missing part counting as 0
    private static boolean isNewer(String version, String current) {
        String[] versionParts = version.split("\\.");
        String[] currentParts = current.split("\\.");
        for (int i = 0; i < Math.max(versionParts.length, currentParts.length); i++) {
            int part = i < versionParts.length ? Integer.parseInt(versionParts[i]) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
            if (part != currentPart) {
                return part > currentPart;
            }
        }
        return false;
    }

    /**
     * The outcome of one update check.
     */
    public static class UpdateResult {
        private final boolean requiresUpdate;
        private final String newestVersion;

        private UpdateResult(boolean requiresUpdate, String newestVersion) {
            this.requiresUpdate = requiresUpdate;
            this.newestVersion = newestVersion;
        }

        public boolean requiresUpdate() {
            return this.requiresUpdate;
        }

        public String getNewestVersion() {
            return this.newestVersion;
        }
    }
}
