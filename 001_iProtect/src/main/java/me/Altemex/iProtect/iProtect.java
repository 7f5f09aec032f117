package me.Altemex.iProtect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class iProtect extends JavaPlugin implements Listener {
	public static iProtect plugin;
	private iProtectProtect protExec;
	private iProtectProtectStop protStopExec;
	public static Map<String, String> iProtectMap = new HashMap<String, String>();
	public static Map<String, Boolean> iProtecting = new HashMap<String, Boolean>();
	public static Map<String, String> iProtectIgnore = new HashMap<String, String>();
	public static Boolean iProtectTnt;
	public List<String> setValue;
	public void onEnable(){
		loadConfig();
		getServer().getPluginManager().registerEvents(this, this);
		protExec = new iProtectProtect(this);
		getCommand("protect").setExecutor(protExec);
		protStopExec = new iProtectProtectStop(this);
		getCommand("stopprotect").setExecutor(protStopExec);
		
		//players already online on a reload are loaded as on join
		for(Player player : getServer().getOnlinePlayers()){
			onPlayerJoin(new PlayerJoinEvent(player, null));
		}
	}
	
	//save iProtectMap for storage on reload
	public void onDisable(){
		getConfig().set("iProtectTnt", iProtectTnt);
		
		//map.player
		Set<String> mapPlayers = iProtectMap.keySet();
		
		//map.player = iProtectMap.player
		for(String string : mapPlayers){
			getConfig().set("iProtectMap."+string, iProtectMap.get(string));
		}
		
		//removing invalid characters
		for(String string : mapPlayers){
			String Temp1 = getConfig().get("iProtectMap."+string).toString();
			Temp1 = Temp1.replace("|||", "|");
			Temp1 = Temp1.replace("||", "|");
			getConfig().set("iProtectMap."+string, Temp1);
		}
		
		//map.player
		Set<String> ignorePlayers = iProtectIgnore.keySet();
		
		//map.player = iProtectIgnore.player
		for(String string : ignorePlayers){
			getConfig().set("iProtectIgnore."+string, iProtectIgnore.get(string));
		}
		
		//removing invalid characters
		for(String string : ignorePlayers){
			String Temp2 = getConfig().get("iProtectIgnore."+string).toString();
			Temp2 = Temp2.replace("|||", "|");
			Temp2 = Temp2.replace("||", "|");
			getConfig().set("iProtectIgnore."+string, Temp2);
		}
		
		saveConfig();
	}
	
	public void loadConfig(){
		if(!getConfig().contains("iProtectTnt")){
			getConfig().set("iProtectTnt", true);
			iProtectTnt = true;
		}else{
			iProtectTnt = getConfig().getBoolean("iProtectTnt");
		}
		
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	//check if player was in config on join
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		if(!getConfig().contains("iProtectMap."+event.getPlayer().getName())){
			getConfig().set("iProtectMap."+event.getPlayer().getName(), "|");
			getConfig().set("iProtectIgnore."+event.getPlayer().getName(), "|");
			saveConfig();
		}
		
		//player
		Set<String> Tempplayers = getConfig().getConfigurationSection("iProtectMap").getKeys(false);
		if(!Tempplayers.contains(event.getPlayer().getName())){
			Tempplayers.add(event.getPlayer().getName());
		}
		
		for(String player : Tempplayers){
			//players already loaded keep their state
			if(iProtectMap.containsKey(player)){
				continue;
			}
			iProtectMap.put(player, "");
			iProtectIgnore.put(player, "");
			iProtecting.put(player, false);
			
			//map.player
			//location
			String Temp = getConfig().getString("iProtectMap."+player);
			
			//map.player
			//ignored users
			String Temp1 = getConfig().getString("iProtectIgnore."+player);
			
			//Temp = locations
			//seperate by |
			//iProtectMap.player = iProtectMap.player + seperated Temp
			for(String string : Temp.split("\\|")){
				iProtectMap.put(player, iProtectMap.get(player)+"|"+string);				
			}
			
			//Temp1 = ignored users
			//seperate by |
			//iProtectIgnore.player = iProtectIgnore.player + seperated Temp1
			for(String string : Temp1.split("\\|")){
				iProtectIgnore.put(player, iProtectIgnore.get(player)+"|"+string);				
			}
		}
	}
	
	//add blocks to players list
	@EventHandler(priority = EventPriority.HIGH)
	public void onBlockPlace(BlockPlaceEvent event){
		if(iProtecting.get(event.getPlayer().getName()) == true){
			//get location where player placed block
			String loc = locToString(event.getBlock().getLocation());
			//add location to player's protected locations
			addLocation(event.getPlayer(), loc);
		}
	}
	
	//does player have the location? (//player has location of block) = player owns block
	@EventHandler(priority = EventPriority.NORMAL)
	public void onBlockBreak(BlockBreakEvent event){
		Set<String> Tempplayers = getConfig().getConfigurationSection("iProtectMap").getKeys(false);
		for(String players : Tempplayers){
			String loc = locToString(event.getBlock().getLocation());
			if(playerHasLocation(players, loc)){
				if(!playerHasLocation(event.getPlayer().getName(), loc)){
					//if player breaks locked block cancel break send msg
					event.setCancelled(true);
				}else{
					removeLocation(event.getPlayer().getName(), loc);
				}
				if(listContains(iProtectIgnore.get(players), event.getPlayer().getName().toLowerCase()) || event.getPlayer().hasPermission("iProtect.protect.override")){
					event.setCancelled(false);
					removeLocation(players, loc);
					
				}
			}
		}
		if(event.isCancelled()){
			event.getPlayer().sendMessage("This block is protected!");
		}
	}
	
	//*-----Non-Destroyable-*//
	
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event){
		if(iProtectTnt){				
			if(event.getEntity() instanceof TNTPrimed){
				World world = event.getLocation().getWorld();
				Location location = event.getLocation();
				event.setCancelled(true);
				world.createExplosion(location, 0F, false);
				world.playEffect(location, Effect.SMOKE, 1);
			}
		}
	}
	
	//*------string------*/
	
	//location to string for iProtectMap;
	public String locToString(Location loc){
		World world = loc.getWorld();
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		return new Location(world, x, y, z).toString();
	}
	
	//add location to player's protected locations.
	public void addLocation(Player player, String location){
		iProtectMap.put(player.getName(), iProtectMap.get(player.getName()) + "|" + location);
	}
	
	//same as add but for removal.
	public void removeLocation(String player, String location){
		String temp = iProtectMap.get(player);
		if(temp.contains(location)){
			iProtectMap.put(player, temp.replace(location, ""));
		}
	}
	
	//is name one of the | separated entries of list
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
	
	//does player have a locations value
	public boolean playerHasLocation(String player, String location){
		String temp = iProtectMap.get(player);
		if(temp.contains(location)){
			return true;
		}else{
			return false;
		}
	}
}
