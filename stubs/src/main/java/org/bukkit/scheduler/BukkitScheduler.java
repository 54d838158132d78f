// Stand-in for Bukkit.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	record Task(long due, Runnable runnable) {}

	final TreeMap<Integer, Task> tasks = new TreeMap<>();
	long now;
	int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable) {
		return scheduleSyncDelayedTask(plugin, runnable, 1);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		tasks.put(++lastId, new Task(now + delay, runnable));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/**
	 * Ticks pass only through these calls here, not on their own as in Bukkit.
	 */
	public void tick(int count) {
		for (; count > 0; count--) {
			now++;
			for (Task task : new ArrayList<>(tasks.values())) if (task.due() <= now && tasks.values().remove(task)) task.runnable().run();
		}
	}
}
