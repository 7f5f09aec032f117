// Stand-in for a Minecraft server running the Bukkit API: loads one plug-in jar and fires its
// events and commands from console lines, the console playing the players' part.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		new Server().run(new File(args[0]), new BufferedReader(new InputStreamReader(System.in)));
	}

	// enables the plug-in, its own classes first, and reads the console until stop
	public void run(File jar, BufferedReader console) throws Exception {
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class<?> loaded = findLoadedClass(name);
				try {
					// Classes are looked up in the jar before the parent, so the plug-in's own
					// copies win over same-named classes on the classpath.
					return loaded != null ? loaded : findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		// Input ends at the end of the text or at a line reading just stop, and then onDisable
		// runs; a failing line prints its stack trace and reading goes on.
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			try {
				handle(line.trim().split(" +"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	// an online player, ignoring case
	public Player getPlayer(String name) {
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	private void handle(String[] words) throws Exception {
		if (words[0].startsWith("/")) {
			command(System.out::println, words, 0);
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(player(words[0]), words, 1);
		} else if (words[0].equals("join")) {
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1]), null));
		} else if (words[0].equals("op")) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("place")) {
			pluginManager.callEvent(new BlockPlaceEvent(new Block(location(words, 2)), player(words[1])));
		} else if (words[0].equals("break")) {
			BlockBreakEvent event = new BlockBreakEvent(new Block(location(words, 2)), player(words[1]));
			pluginManager.callEvent(event);
			System.out.println("block at " + event.getBlock().getLocation() + (event.isCancelled() ? " cancelled" : " broken"));
		} else if (words[0].equals("tnt")) {
			EntityExplodeEvent event = new EntityExplodeEvent(new TNTPrimed(), location(words, 1));
			pluginManager.callEvent(event);
			System.out.println("tnt at " + event.getLocation() + (event.isCancelled() ? " cancelled" : " exploded"));
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		Command command = plugin.getCommand(label);
		if (command == null) {
			System.out.println("Unknown command: /" + label);
		} else {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	private Player player(String name) {
		// Any name a console line uses becomes an online player on first use, even without a join,
		// unlike a real server.
		return players.computeIfAbsent(name, Player::new);
	}

	private Location location(String[] words, int at) {
		World world = worlds.computeIfAbsent(words[at], World::new);
		return new Location(world, Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]), Double.parseDouble(words[at + 3]));
	}
}
