// Stand-in for the Bukkit API: a world that prints what is done in it.
package org.bukkit;

public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void createExplosion(Location location, float power, boolean setFire) {
		System.out.println("explosion of power " + power + " at " + location);
	}

	public void playEffect(Location location, Effect effect, int data) {
		System.out.println("effect " + effect + " at " + location);
	}
}
