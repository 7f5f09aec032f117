// Stand-in for the Bukkit API: a plug-in described by the plugin.yml beside its classes.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	@SuppressWarnings("unchecked")
	public Command getCommand(String name) {
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		// Only an exactly declared name is found; Bukkit also lowercases it and accepts aliases.
		return declared.containsKey(name) ? commands.computeIfAbsent(name, key -> new Command((String) declared.get(key).get("usage"))) : null;
	}

	// plugins/<name>/config.yml under the working directory, the jar's own config.yml as defaults
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File("plugins/" + description.get("name"), "config.yml"), getClass().getClassLoader().getResource("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		// A failed write throws here, whereas Bukkit's saveConfig logs it.
		getConfig().save();
	}
}
