// Stand-in for the Bukkit API: a player on the server stand-in, whose messages go to its console.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, Entity {
	private final Server server;
	private final String name;
	private Location location;
	private boolean op;
	/** How often the player was teleported, so the server can tell whether a listener moved them. */
	public int teleports;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** A permission whose plugin.yml default is true is everyone's; any other is the operators'. */
	public boolean hasPermission(String permission) {
		return Boolean.TRUE.equals(server.permissionDefault(permission)) || op;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		server.checkMainThread("Teleport");
		this.location = location;
		teleports++;
	}

	public void teleport(Entity entity) {
		teleport(entity.getLocation());
	}
}
