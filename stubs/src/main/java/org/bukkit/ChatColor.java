// Stand-in for the Bukkit API: chat colours and formats as their section-sign codes.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), RED('c'), YELLOW('e'), GREEN('a'), GRAY('7'), AQUA('b'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
