// Stand-in for the Bukkit API's scheduler: tasks run once the server's clock reaches their tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private record Task(long dueTick, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(currentTick + delay, task));
	}

	/** Lets that many ticks pass, running each task when its tick comes. */
	public void tick(long ticks) {
		for (long end = currentTick + ticks; currentTick < end;) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.dueTick() <= currentTick) {
					tasks.remove(task);
					task.task().run();
				}
			}
		}
	}
}
