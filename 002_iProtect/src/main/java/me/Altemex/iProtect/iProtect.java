/*
 * Records blocks that players place while their protection flag is on, and blocks other players
 * from breaking them. Each recorded block gets a numbered pair of config entries holding its
 * location and the placer's name. The shared counter intBlock is the next free number, and the
 * break handler scans every number below it. Entries are cleared to an empty string when the block
 * is broken and are never reused.
 */
package me.Altemex.iProtect;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class iProtect extends JavaPlugin implements Listener{
	public static iProtect plugin;
	private iProtectProtect protExec;
	/**
	 * Number of location entries recorded so far. Reset to 0 in onEnable, matching the Locations
	 * wipe in onDisable.
	 */
	public static Integer intBlock;
	
	@Override
	public void onEnable() {
		this.loadConfig();
		this.getServer().getPluginManager().registerEvents(this, this);
		protExec = new iProtectProtect(this);
		this.getCommand("protect").setExecutor(protExec);
		intBlock = 0;
	}
	@Override
	public void onDisable(){
		// Recorded locations are not kept across restarts.
		this.getConfig().set("Locations", "");
		this.saveConfig();
	}
	public void loadConfig() {
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		// A missing or non-boolean flag counts as off.
		if(Boolean.TRUE.equals(this.getConfig().get("Variables.Players." + event.getPlayer().getName()))) {
			this.getConfig().set("Locations." + intBlock, event.getBlock().getLocation());
			// The key joins the number and "Player" with no dot, so entry 3 gives
			// "Locations.3Player".
			this.getConfig().set("Locations." + intBlock + "Player", event.getPlayer().getName());
			this.saveConfig();
			intBlock = intBlock + 1;
		}
	}
	@EventHandler(priority=EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event) {
		// A cleared entry holds "", which never equals a Location, so it is skipped.
		for(Integer i = 0; i < intBlock; i = i + 1) {
			if(this.getConfig().get("Locations." + i).equals(event.getBlock().getLocation())
				&& !this.getConfig().get("Locations." + i + "Player").equals(event.getPlayer().getName())){
				event.setCancelled(true);
				if(!event.getPlayer().hasPermission("iProtect.protect.override")){
					event.getPlayer().sendMessage("This block is protected");
				}else if(event.getPlayer().hasPermission("iProtect.protect.override")){
					// Override holders may break the block, and the entry is cleared so it stops
					// matching.
					event.setCancelled(false);
					this.getConfig().set("Locations." + i, "");
					this.getConfig().set("Locations." + i + "Player", "");
				}
			}else if(this.getConfig().get("Locations." + i).equals(event.getBlock().getLocation()) 
					&& this.getConfig().get("Locations." + i + "Player").equals(event.getPlayer().getName())){
				// Owners breaking their own block simply free the entry.
				this.getConfig().set("Locations." + i, "");
				this.getConfig().set("Locations." + i + "Player", "");
			}
		}
	}
}
