// Stand-in for the Bukkit API
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private File file;
	private File configFile;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	public void init(Server server, File file, File dataFolder, PluginDescriptionFile description) {
		this.server = server;
		this.file = file;
		this.configFile = new File(dataFolder, "config.yml");
		this.description = description;
	}

	public abstract void onEnable();

	public Server getServer() {
		return server;
	}

	protected File getFile() {
		return file;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		// Bukkit returns a PluginLogger that prefixes messages with the plugin name, whereas this
		// is a plain named logger.
		return Logger.getLogger(description.getName());
	}

	public Command getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				configFile.getParentFile().mkdirs();
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Bukkit tolerates a missing or broken file and adds the jar's config.yml as defaults,
		// whereas this stub throws UncheckedIOException and sets no defaults.
		try (InputStream in = Files.newInputStream(configFile.toPath())) {
			config = new FileConfiguration(new Yaml().load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
