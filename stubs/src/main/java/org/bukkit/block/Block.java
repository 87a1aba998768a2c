// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Separate blocks at one spot are not equal here, unlike Bukkit's.
 */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public Block getRelative(BlockFace face) {
		return new Block(world, x + face.x, y + face.y, z + face.z);
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}
}
