// Stand-in for the Bukkit API
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

/**
 * Keys are looked up flat, so a dotted path does not reach nested sections as it does in Bukkit.
 */
public class FileConfiguration {

	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public List<String> getStringList(String path) {
		return (List<String>) values.getOrDefault(path, List.of());
	}
}
