/*
 * Starts the plugin by saving the default config, routing each of eleven commands to its own
 * GingerSnapCommandExecutor that holds this plugin, then reading the auto-update flag from config
 * to decide whether to construct an Updater.
 */
package com.google.GingerSnap;

import org.bukkit.plugin.java.JavaPlugin;

public final class GingerSnap extends JavaPlugin {
	
	@Override
	public void onEnable() {
		// This runs before getConfig is read below, so the auto-update key comes from a file that
		// exists; an existing config file is left as it is.
		saveDefaultConfig();
		// Assign command executors
		getCommand("ignite").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("die").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("ping").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("height").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("soar").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("gingersnap").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("bench").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("gsreload").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("rules").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("health").setExecutor(new GingerSnapCommandExecutor(this));
		getCommand("hunger").setExecutor(new GingerSnapCommandExecutor(this));
		// Check for updates
		boolean updatesOn = getConfig().getBoolean("auto-update");
		// A missing auto-update key reads as false, so the Updater is built only when the key is
		// set to true.
		if (updatesOn) {
			getLogger().info("Checking for and downloading any available GingerSnap updates...");
			new Updater(this, 74247, this.getFile(), Updater.UpdateType.DEFAULT, false);
		} else {
			getLogger().info("Auto-updating for GingerSnap disabled in plugin configuration--skipped updating.");
		}
	}	
	
}
