// Stand-in for the Bukkit server (stubs/bukkit): only what ChatContests and the console call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the main thread by server ticks, 20 to a second.
 */
public class BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    // A delay under one tick runs the task at the next tick
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        this.tasks.put(this.nextId, new Task(runnable, this.currentTick + Math.max(1, delay), period));
        return this.nextId++;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable) {
        return scheduleSyncRepeatingTask(plugin, runnable, 1, 0);
    }

    public void cancelTask(int taskId) {
        this.tasks.remove(taskId);
    }

    public void tick() {
        this.currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(this.tasks.entrySet())) {
            Task task = entry.getValue();
            // A task cancelled by one that ran before it in this tick is skipped
            if (this.tasks.get(entry.getKey()) == task && task.nextRun <= this.currentTick) {
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    this.tasks.remove(entry.getKey());
                }
                task.runnable.run();
            }
        }
    }

    private static class Task {
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
