// Stand-in for the Bukkit API: an event the server fires, which a handler may cancel.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
