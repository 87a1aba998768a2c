// Stand-in for the Bukkit API: hands a plug-in's tasks to the main thread of its server.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	/** The main thread runs the task after what it has in hand. */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		plugin.getServer().tasks.add(task);
	}
}
