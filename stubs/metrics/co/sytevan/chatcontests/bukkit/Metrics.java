// Stand-in for bStats' Metrics, which is not served here: the charts are logged, not sent.
package co.sytevan.chatcontests.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Every 30 minutes of server time, computes each chart and logs "Metrics chartId: value".
 */
public class Metrics {
    private static final long PERIOD_TICKS = 30 * 60 * 20;

    private final List<SingleLineChart> charts = new ArrayList<>();

    public Metrics(JavaPlugin plugin) {
        plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            for (SingleLineChart chart : this.charts) {
                try {
                    plugin.getLogger().info("Metrics " + chart.chartId + ": " + chart.callable.call());
                } catch (Exception e) {
                    plugin.getLogger().warning("Metrics " + chart.chartId + " failed: " + e);
                }
            }
        }, PERIOD_TICKS, PERIOD_TICKS);
    }

    public void addCustomChart(SingleLineChart chart) {
        this.charts.add(chart);
    }

    /**
     * A chart of one number a period.
     */
    public static class SingleLineChart {
        private final String chartId;
        private final Callable<Integer> callable;

        public SingleLineChart(String chartId, Callable<Integer> callable) {
            this.chartId = chartId;
            this.callable = callable;
        }
    }
}
