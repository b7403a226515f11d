/*
 * Asks an update API for a project's files and, when the last listed file's name does not end with
 * the running version, downloads that file into the server's update folder under the plugin jar's
 * file name. All of the work happens in the constructor: it fetches the list, compares versions,
 * then copies the file. Failures to read the list or to download are logged through finish rather
 * than thrown.
 */
package com.google.GingerSnap;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Downloads the project's newest file into the update folder, unless it is running.
 */
public class Updater {

	public enum UpdateType {
		DEFAULT
	}

	private final JavaPlugin plugin;

	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		this.plugin = plugin;
		String api = System.getProperty("gingersnap.updateApi", "https://servermods.forgesvc.net/servermods/");
		JSONArray files;
		try (InputStream in = new URL(api + "files?projectIds=" + id).openStream()) {
			files = (JSONArray) JSONValue.parseWithException(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			finish("Could not read the update API: " + e);
			return;
		}
		if (files.isEmpty()) {
			finish("No files found for project " + id + ".");
			return;
		}
		// The last array entry is taken as the newest, so the API must list files oldest first.
		JSONObject latest = (JSONObject) files.get(files.size() - 1);
		String name = (String) latest.get("name");
		// A name such as "GingerSnap v1.1" ends with its version
		if (name.substring(name.lastIndexOf('v') + 1).equals(plugin.getDescription().getVersion())) {
			finish("No update: " + name + " is running.");
			return;
		}
		File target = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
		target.getParentFile().mkdirs();
		try (InputStream in = new URL((String) latest.get("downloadUrl")).openStream()) {
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			finish("Downloaded " + name + " to " + target + ".");
		} catch (Exception e) {
			finish("Could not download " + name + ": " + e);
		}
	}

	private void finish(String message) {
		plugin.getLogger().info(message);
	}
}
