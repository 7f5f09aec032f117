/*
 * Handles /stopprotect by clearing the sender's flag in the shared iProtecting map, so the
 * block-place handler stops adding new blocks to the sender's protected locations, while blocks
 * already recorded stay protected.
 */
package me.Altemex.iProtect;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class iProtectProtectStop implements CommandExecutor, Listener {
	public iProtectProtectStop(iProtect plugin){
		iProtect.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		Player player = null;
		if(sender instanceof Player){
			player =(Player) sender;
		}
		
		/*-----/stopprotect-----*/
		//needed 0 args
		if(args.length == 0){
			
			//set player to NOT protecting
			if(iProtect.iProtecting.get(player.getName()) == true){
				iProtect.iProtecting.put(player.getName(), false);
				player.sendMessage("iProtect has protected your blocks!");
				return true;
			}else if(iProtect.iProtecting.get(player.getName()) == false){
				player.sendMessage("iProtect is not currently active!");
				return true;
			}
		}
		// Any arguments fall through to false, so Bukkit shows the command's usage.
		return false;
	}
}
