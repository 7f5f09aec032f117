// Stand-in for the Bukkit API: the block at a whole-number location.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;

	public Block(Location at) {
		location = new Location(at.getWorld(), Math.floor(at.getX()), Math.floor(at.getY()), Math.floor(at.getZ()));
	}

	public Location getLocation() {
		return location;
	}
}
