// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
	private final Player player;

	public PlayerJoinEvent(Player player, String joinMessage) {
		// joinMessage is dropped, unlike Bukkit's event.
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
