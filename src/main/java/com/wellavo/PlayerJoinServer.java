/*
 * Sends a player who joins the server to the stored lobby spawn when both lobby flags are on. Each
 * join re-reads the two flags from the main config, then the lobby world name, coordinates, pitch
 * and yaw from the data config, and teleports the player there.
 */
package com.wellavo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinServer implements Listener {

	private WellaVo plugin;

	public PlayerJoinServer(WellaVo instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onPlayerJoinServer(PlayerJoinEvent event) {	    
	    final Player player = event.getPlayer(); //The player joining the server.
	    final Boolean teleportPlayersOnJoin = plugin.getConfig().getBoolean("Lobby.Teleport Players To Lobby On Join"); //See if the players should be teleported to the lobby on join.
	    final Boolean lobbyIsEnabled = plugin.getConfig().getBoolean("Lobby.Enabled");
	    
	    // Both flags must be true; if either is off, the player stays where the server put them.
	    if(lobbyIsEnabled && teleportPlayersOnJoin){
	    	final String lobbyName = plugin.getDataConfig().getString("Teleport Spawns.Lobby.World");
	    	final World lobby = Bukkit.getWorld(lobbyName);
	    	final double x = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.X");
	    	final double y = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Y");
	    	final double z = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Z");
	    	final double pitch = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Pitch");
	    	final double yaw = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Yaw");
	    	
	    	// This constructor leaves pitch and yaw at zero, so the stored facing is set
	    	// afterwards.
	    	final Location lobbySpawn = new Location(lobby, x, y, z);   //The spawn location for the lobby world.
	    	// Location takes pitch and yaw as floats, so the stored doubles are narrowed.
	    	lobbySpawn.setPitch((float)pitch);
	    	lobbySpawn.setYaw((float)yaw);
	    	
	    	player.teleport(lobbySpawn);
	    	
	    }
	    
	}
}
