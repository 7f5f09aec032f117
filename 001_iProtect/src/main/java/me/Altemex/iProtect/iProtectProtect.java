/*
 * Handles the /protect command and its subcommands by editing state shared with the plugin class.
 * With no arguments it turns on block recording for the sender in iProtecting, which the
 * block-place handler reads. "viewgroup" shows the sender's ignore list, and "tnt" flips the
 * shared TNT flag. "add" and "remove" edit the sender's pipe-separated ignore list in
 * iProtectIgnore, which the block-break handler checks.
 */
package me.Altemex.iProtect;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class iProtectProtect implements CommandExecutor, Listener {
	public iProtectProtect(iProtect plugin){
		iProtect.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		Player player = null;
		if(sender instanceof Player){
			player =(Player) sender;
		}
		
		/*-----/protect-----*/
		//sets player to protecting
		if(args.length == 0){
			if(iProtect.iProtecting.get(player.getName()) == false){
				iProtect.iProtecting.put(player.getName(), true);
				player.sendMessage("iProtect will now save your blocks until you type /stopprotect");
				return true;
			}else if(iProtect.iProtecting.get(player.getName()) == true){
				player.sendMessage("iProtect is already in progress!");
				return true;
			}
		
		}else if(args.length == 1){
			if(args[0].equalsIgnoreCase("viewgroup")){
				String string = iProtect.iProtectIgnore.get(player.getName());
				// Concatenating a missing value writes the text "null", so that text is removed
				// from the message; the stored list is not changed.
				string = string.replace("null", "");
				player.sendMessage("Group: "+string);
				return true;
			}else if(args[0].equalsIgnoreCase("tnt") && player.hasPermission("iProtect.protect.tnt")){
				// While iProtectTnt is true, the explode handler cancels primed TNT blasts, so
				// turning it off lets them through; onDisable writes the flag to config.
				if(iProtect.iProtectTnt == true){
					iProtect.iProtectTnt = false;
					player.sendMessage("iProtect has enabled TNT explosions");
				}else if (iProtect.iProtectTnt == false){
					iProtect.iProtectTnt = true;
					player.sendMessage("iProtect has disabled TNT explosions");
				}
				return true;
			}
		
			
		}else if(args.length == 2){
			if(args[0].equalsIgnoreCase("add")){
				Player online = Bukkit.getServer().getPlayer(args[1]);
				// An online player's exact name is used, otherwise the typed text, lowercased to
				// match the lowercased breaker name the break handler looks up; "Steve" gives
				// "steve".
				String user = (online != null ? online.getName() : args[1]).toLowerCase();
				iProtect.iProtectIgnore.put(player.getName(), iProtect.iProtectIgnore.get(player.getName()) + "|" + user);
				player.sendMessage(user + " can now ignore your protection");
				return true;
			}else if(args[0].equalsIgnoreCase("remove")){
				Player online = Bukkit.getServer().getPlayer(args[1]);
				String user = (online != null ? online.getName() : args[1]).toLowerCase();
				String temp = iProtect.iProtectIgnore.get(player.getName());
				if(listContains(temp, user)){
					StringBuilder rebuilt = new StringBuilder();
					for(String entry : temp.split("\\|")){
						// Empty pieces and every copy of user are dropped, so "|a||steve|b"
						// becomes "|a|b".
						if(!entry.isEmpty() && !entry.equals(user)){
							rebuilt.append("|").append(entry);
						}
					}
					iProtect.iProtectIgnore.put(player.getName(), rebuilt.toString());
					player.sendMessage(user + " can no longer ignore your protection");
					return true;
				}
			}
			
		}
		// False for unmatched arguments makes Bukkit show the command's usage.
		return false;
	}
	
	private static boolean listContains(String list, String name){
		if(list == null){
			return false;
		}
		for(String entry : list.split("\\|")){
			if(entry.equals(name)){
				return true;
			}
		}
		return false;
	}
}
