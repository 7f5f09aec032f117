// Stand-in for the Bukkit API: a config.yml, or a section of it, read and written with snakeyaml;
// nested values are addressed by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.representer.Representer;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	private final Map<String, Object> values;
	private File file;
	private URL defaults;

	private FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public FileConfiguration(File file, URL defaults) {
		this(file.exists() ? load(file.toURI().toString()) : new LinkedHashMap<>());
		this.file = file;
		this.defaults = defaults;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored and only top-level keys come back, unlike Bukkit's deep listing.
		return new LinkedHashSet<>(values.keySet());
	}

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return values.get(path);
		}
		Object child = values.get(path.substring(0, dot));
		return child instanceof Map ? new FileConfiguration((Map<String, Object>) child).get(path.substring(dot + 1)) : null;
	}

	// a plain value in the way of the path is replaced by a section
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			// A null value is stored and saved as null, whereas Bukkit removes the entry.
			values.put(path, value);
			return;
		}
		Object child = values.get(path.substring(0, dot));
		if (!(child instanceof Map)) {
			child = new LinkedHashMap<String, Object>();
			values.put(path.substring(0, dot), child);
		}
		new FileConfiguration((Map<String, Object>) child).set(path.substring(dot + 1), value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public FileConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<String, Object>) value) : null;
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy && defaults != null) {
			// Copies only top-level keys the file lacks; elsewhere get never falls back to
			// defaults, as Bukkit's get does.
			load(defaults.toString()).forEach(values::putIfAbsent);
		}
	}

	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// a Location is saved as a plain map of its world's name and coordinates
		Representer representer = new Representer(options) {
			{
				// Unlike Bukkit, this map has no class tag, pitch or yaw, so reloading it yields a
				// section rather than a Location.
				representers.put(Location.class, data -> {
					Location location = (Location) data;
					Map<String, Object> map = new LinkedHashMap<>();
					map.put("world", location.getWorld().getName());
					map.put("x", location.getX());
					map.put("y", location.getY());
					map.put("z", location.getZ());
					return represent(map);
				});
			}
		};
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(representer, options).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> load(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return sections(new Yaml().load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// nested maps with their keys read as strings
	private static Map<String, Object> sections(Object loaded) {
		Map<String, Object> values = new LinkedHashMap<>();
		if (loaded instanceof Map) {
			((Map<?, ?>) loaded).forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map ? sections(value) : value));
		}
		return values;
	}
}
