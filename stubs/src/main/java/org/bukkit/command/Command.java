// Stand-in for the Bukkit API: the command a sender typed, as declared in plugin.yml.
package org.bukkit.command;

public class Command {
}
