// Stand-in for the Bukkit API: the block types the plug-ins' settings name, and AIR.
package org.bukkit;

public enum Material {
	AIR, REDSTONE_BLOCK, GOLD_BLOCK, STATIONARY_WATER;

	/** Null for a null or unknown name. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
