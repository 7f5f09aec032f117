/*
 * Handles the protect command by toggling the sender's flag at Variables.Players.<name>, which
 * iProtect reads when a block is placed.
 */
package me.Altemex.iProtect;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class iProtectProtect implements CommandExecutor, Listener{
	public iProtectProtect (iProtect plugin){
		// onCommand reaches the config through this static field.
		iProtect.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player p = null;
		if (sender instanceof Player) {
            p = (Player) sender;
        }
		switch(args.length){
		case 0:
			// Only players can toggle protection
			if(p == null){
				// Console senders get no reply and no usage text.
				return true;
			}
			// getBoolean gives false for a missing key, so a player's first use turns protection
			// on.
			if(iProtect.plugin.getConfig().getBoolean("Variables.Players." + p.getName())){
				iProtect.plugin.getConfig().set("Variables.Players." + p.getName(), false);
				p.sendMessage("iProtect has protected and saved your blocks");
			}else if(!iProtect.plugin.getConfig().getBoolean("Variables.Players." + p.getName())){
				iProtect.plugin.getConfig().set("Variables.Players." + p.getName(), true);
				p.sendMessage("iProtect is enabled - type /Protect again when done building");
			}
			iProtect.plugin.saveConfig();
			return true;
		}
		// Any arguments return false, so Bukkit shows the command's usage.
		return false;
	}
}
