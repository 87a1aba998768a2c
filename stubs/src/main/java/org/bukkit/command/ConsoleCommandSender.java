// Stand-in for the Bukkit API: the server console as a command sender.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public String getName() {
		return "console";
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[console] " + message);
	}

	public boolean isOp() {
		return true;
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
