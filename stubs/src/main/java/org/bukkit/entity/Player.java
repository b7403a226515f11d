// Stand-in for the Bukkit API
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final double y;
	private double health = 20;
	private int foodLevel = 20, fireTicks;
	private boolean allowFlight, workbenchOpen;

	public Player(String name, double y) {
		this.name = name;
		this.y = y;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(name + " <- " + message);
	}

	public String getDisplayName() {
		return name;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Bukkit throws IllegalArgumentException for health below 0 or above the maximum, but this
	 * stub stores any value.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public double getMaxHealth() {
		// Fixed here, whereas Bukkit's maximum can change.
		return 20;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public Location getLocation() {
		return new Location(y);
	}

	public void openWorkbench(Location location, boolean force) {
		workbenchOpen |= force;
	}

	@Override
	public String toString() {
		return name + ": health " + health + ", food " + foodLevel + ", fire " + fireTicks + ", flight " + allowFlight
				+ ", height " + getLocation().getBlockY() + ", workbench " + workbenchOpen;
	}
}
