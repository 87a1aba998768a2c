// Stand-in for the Bukkit API: the static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return new BukkitScheduler();
	}

	public static CommandSender getConsoleSender() {
		return new ConsoleCommandSender();
	}

	/** This server runs no commands of its own: it shows each one on the console. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		server.checkMainThread("Command");
		server.print("[" + sender.getName() + "] " + commandLine);
		return true;
	}
}
