// Stand-in for an online player: a place, an op flag, granted permissions and what they are told.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private Location location;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/** An op has every permission. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public void sendMessage(String message) {
		messages.add(ChatColor.stripColor(message));
		Bukkit.getServer().print(name, message);
	}

	/** What the player has been told, without colour codes. */
	public List<String> getMessages() {
		return messages;
	}

	/** Moves the player unless a listener cancels the teleport; a change of world is announced. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, location, to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		World from = getWorld();
		location = to;
		if (from != to.getWorld()) {
			Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
		}
		return true;
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().print(name, "kicked: " + message);
		Bukkit.getServer().quit(this);
	}
}
