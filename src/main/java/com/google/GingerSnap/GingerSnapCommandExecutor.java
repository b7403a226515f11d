/*
 * Handles every GingerSnap command in one onCommand that branches on the registered command name,
 * ignoring case. A shared guard first turns away console senders wherever the command would act on
 * the sender itself. Most targeting branches then use the sender when no argument is given, or
 * else the named online player. The only state is the plugin reference, used to read and reload
 * the configuration. Each recognised command returns true and any other name returns false.
 */
package com.google.GingerSnap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GingerSnapCommandExecutor implements CommandExecutor {

	// Plugin instance
	private GingerSnap plugin;

	// Constructor
	public GingerSnapCommandExecutor(GingerSnap plugin) {
		// Every executor instance gets this same plugin, so a reload done through /gsreload is
		// seen by /rules even though each command has its own executor.
		this.plugin = plugin;
	}

	// Gather information when a user issues a command
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// The console can't die, nor be the player when none is named
		if (!(sender instanceof Player)
				&& cmd.getName().matches(args.length < 1 ? "(?i)die|ignite|height|soar|bench|rules" : "(?i)die")) {
			// Worked case: console sends /height with no arguments, the pattern is
			// die|ignite|height|soar|bench|rules, and height matches, so this message is sent;
			// with one argument the pattern is just die, so the lookup branch runs instead. The
			// commands ping, gingersnap, gsreload, health and hunger never match here. This guard
			// is what lets the (Player) sender casts below succeed.
			sender.sendMessage("§9Only players can do that.");
			return true;
		}
		// Ignite command
		if (cmd.getName().equalsIgnoreCase("ignite")) {
			Player target;
			if (args.length < 1) {
				// With no argument the sender is the target, and the guard above has already
				// ensured it is a Player.
				target = (Player) sender;
			} else {
				target = Bukkit.getServer().getPlayer(args[0]);
			}
			// Only a failed lookup gives null, so args[0] exists whenever this message is built.
			if (target == null) {
				sender.sendMessage("§6" + args[0] + " §9isn't online!");
				return true;
			}
			// At 20 ticks per second, 1000 ticks keeps the target burning for about 50 seconds.
			target.setFireTicks(1000);
			sender.sendMessage("§9Set §6" + target.getDisplayName() + "§9 on fire.");
			return true;
		// Die command
		} else if (cmd.getName().equalsIgnoreCase("die")) {
			// Every non-player sender is stopped by the guard for die, whatever the arguments, and
			// any arguments are ignored.
			Player player = (Player) sender;
			player.setHealth(0.0);
			player.sendMessage("§9Goodbye, cruel world!");
			return true;
		// Ping command
		} else if (cmd.getName().equalsIgnoreCase("ping")) {
			sender.sendMessage("§9Pong received! Server is responsive.");
			return true;
		// Height command
		} else if (cmd.getName().equalsIgnoreCase("height")) {
			Player target;
			if (args.length < 1) {
				target = (Player) sender;
			} else {
				target = Bukkit.getServer().getPlayer(args[0]);
			}
			if (target == null) {
				sender.sendMessage("§6" + args[0] + " §9isn't online!");
				return true;
			}
			// getBlockY floors the Y coordinate to a whole block, so a Y of 64.9 reports 64.
			int playerHeight = target.getLocation().getBlockY();
			sender.sendMessage("§9Current height of §6" + target.getDisplayName() + "§9: §6" + playerHeight + "§9 blocks.");
			return true;
		// Soar command
		} else if (cmd.getName().equalsIgnoreCase("soar")) {
			Player target;
			if (args.length < 1) {
				target = (Player) sender;
			} else {
				target = Bukkit.getServer().getPlayer(args[0]);
			}
			if (target == null) {
				sender.sendMessage("§6" + args[0] + " §9isn't online!");
				return true;
			}
			// Flips the current permission, so running the command twice on the same player
			// restores the original state.
			if (target.getAllowFlight()) {
				target.setAllowFlight(false);
				sender.sendMessage("§9Disabled flight for §6" + target.getDisplayName() + "§9.");
			} else {
				target.setAllowFlight(true);
				sender.sendMessage("§9Enabled flight for §6" + target.getDisplayName() + "§9.");
			}
			return true;
		// GingerSnap info command
		} else if (cmd.getName().equalsIgnoreCase("gingersnap")) {
			sender.sendMessage("§9GingerSnap plugin developed by snapdev");
			sender.sendMessage("§9All Rights Reserved, (c) 2014");
			sender.sendMessage("§9Report bugs at §6http://plugins.example/gingersnap");
			return true;
		// Workbench command
		} else if (cmd.getName().equalsIgnoreCase("bench")) {
			Player target;
			if (args.length < 1) {
				target = (Player) sender;
			} else {
				target = Bukkit.getServer().getPlayer(args[0]);
			}
			if (target == null) {
				sender.sendMessage("§6" + args[0] + " §9isn't online!");
				return true;
			}
			// Passing true opens the crafting window even when no crafting table stands at that
			// location.
			target.openWorkbench(target.getLocation(), true);
			// The sender is told only when another player was named; otherwise the sender already
			// sees the window.
			if (args.length > 0) {
				sender.sendMessage("§9Opened a crafting table window for §6" + target.getDisplayName() + "§9.");
			}
			return true;
		// Reload Config command
		} else if (cmd.getName().equalsIgnoreCase("gsreload")) {
			plugin.reloadConfig();
			sender.sendMessage("§9Reloaded GingerSnap configuration from file.");
			return true;
		// Rules command
		} else if (cmd.getName().equalsIgnoreCase("rules")) {
			Player target;
			if (args.length < 1) {
				target = (Player) sender;
			} else {
				target = Bukkit.getServer().getPlayer(args[0]);
			}
			if (target == null) {
				sender.sendMessage("§6" + args[0] + " §9isn't online!");
				return true;
			}
			// The rules list is read from config on each pass, so edits show after /gsreload; a
			// missing rules key gives an empty list and sends nothing.
			for (int i = 0; i < (plugin.getConfig().getStringList("rules").size()); i++) {
				target.sendMessage("§6-> " + plugin.getConfig().getStringList("rules").get(i));
			}
			if (args.length > 0) {
				sender.sendMessage("§9Displayed the server rules to §6" + target.getDisplayName() + "§9.");
			}
			return true;
		// Health command
		} else if (cmd.getName().equalsIgnoreCase("health")) {
			// A mode and a player are both required; the value is checked only later, for set.
			if (args.length < 2) {
				sender.sendMessage("§6Command usage: /health [view|set] [player] <hearts>");
				return true;
			}
			// Mode matching is case-sensitive, unlike the command name.
			if (!args[0].equals("view") && !args[0].equals("set")) {
				sender.sendMessage("§6Command usage: /health [view|set] [player] <hearts>");
				return true;
			}
			Player target = Bukkit.getServer().getPlayer(args[1]);
			if (target == null) {
				sender.sendMessage("§6" + args[1] + " §9isn't online!");
				return true;
			}
			if (args[0].equals("view")) {
				sender.sendMessage("§6" + target.getDisplayName() + " §9currently has §6" + target.getHealth() + " §9hearts.");
				return true;
			} else {
				// Setting needs a whole number within the player's health range
				int setTo;
				// A missing third argument becomes an empty string, which fails to parse and maps
				// to -1 so the range check rejects it; with a max health of 20, set 25 or set abc
				// prints usage while set 20 applies.
				try {
					setTo = Integer.parseInt(args.length > 2 ? args[2] : "");
				} catch (NumberFormatException e) {
					setTo = -1;
				}
				if (setTo < 0 || setTo > target.getMaxHealth()) {
					sender.sendMessage("§6Command usage: /health [view|set] [player] <hearts>");
					return true;
				}
				target.setHealth(setTo);
				sender.sendMessage("§9Set §6" + target.getDisplayName() + "'s §9 health to §6" + setTo + " §9hearts.");
				return true;
			}	 
		// Hunger command
		} else if (cmd.getName().equalsIgnoreCase("hunger")) {
				if (args.length < 2) {
					sender.sendMessage("§6Command usage: /hunger [view|set] [player] <foods>");
					return true;
				}
				if (!args[0].equals("view") && !args[0].equals("set")) {
					sender.sendMessage("§6Command usage: /hunger [view|set] [player] <foods>");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[1]);
				if (target == null) {
					sender.sendMessage("§6" + args[1] + " §9isn't online!");
					return true;
				}
				if (args[0].equals("view")) {
					sender.sendMessage("§6" + target.getDisplayName() + " §9currently has §6" + target.getFoodLevel() + " §9foods.");
					return true;
				} else {
					// Setting needs a whole number
					int setTo;
					try {
						// A missing value parses from an empty string and fails, so it prints
						// usage just like a non-numeric one.
						setTo = Integer.parseInt(args.length > 2 ? args[2] : "");
					} catch (NumberFormatException e) {
						sender.sendMessage("§6Command usage: /hunger [view|set] [player] <foods>");
						return true;
					}
					target.setFoodLevel(setTo);
					sender.sendMessage("§9Set §6" + target.getDisplayName() + "'s §9 hunger to §6" + setTo + " §9foods.");
					return true;
				}	
		} else {
			// Returning false lets Bukkit show the command's usage text from the plugin
			// description.
			return false;
		}
	}

}
