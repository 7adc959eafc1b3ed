package com.wellavo;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Sends the lobby join message and teleport messages. teleportTime acts as a per-player cooldown,
 * so a burst of teleport events gives one message.
 */
public class PlayerTeleports implements Listener {
	
	/**
	 * Keyed by player name. Only the key's presence matters, and the value is always "yes". An
	 * entry blocks further messages until a scheduled task removes it.
	 */
	public Map<String,String> teleportTime = new HashMap<String,String>();
	private WellaVo plugin;
	
	public PlayerTeleports(WellaVo instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onPlayerTeleport(PlayerTeleportEvent event) {	    
	    final Player player = event.getPlayer(); //The player that Teleports.
	    final String lobbyJoinMessage = plugin.getConfig().getString("Lobby.Lobby Join Message");  //The lobby join message.
	    final Boolean lobbyJoinMessageEnabled = plugin.getConfig().getBoolean("Lobby.Enable Join Message");  //Determines whether or not to send the join message.
	    final Boolean lobbyIsEnabled = plugin.getConfig().getBoolean("Lobby.Enabled");   //Config value of the lobby's enabled state.
	    final String lobbyName = plugin.getDataConfig().getString("Teleport Spawns.Lobby.World");  //Name of the lobby world.
	    
	    if(event.isCancelled()){ //A teleport that another listener cancelled, such as into a full world, gets no message.
	    	return;
	    }
	    
	    //Send a message if the lobby world was enabled, the join message was enabled, and the player is entering the lobby world.
	    if(lobbyIsEnabled == true && lobbyJoinMessageEnabled == true && event.getTo().getWorld().getName().equalsIgnoreCase(lobbyName)){
	    	
		    //Runs if the player was not teleported within the last few seconds.
			if (!teleportTime.containsKey(player.getName())) {    
				player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
			    		+ lobbyJoinMessage);  //sends the player the lobby join message.
		    	// This entry is made before the teleport-message check below, so entering the
		    	// lobby sends the lobby message instead of a "Teleporting" one.
		    	teleportTime.put(player.getName(), "yes");       //marks the player as recently teleported.
			}
			
			// Every qualifying event schedules a removal, even when no message was sent. 100 ticks
			// is about 5 seconds at 20 ticks per second. The earliest pending task clears the
			// entry, so the window runs from the first event, not the latest.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			    @Override
			    public void run() {
			    	if(teleportTime.containsKey(player.getName())){
			    		teleportTime.remove(player.getName());			    		
			    	}
			    }
			}, 100L);    	
	    	
	    }
	    
		if(plugin.getConfig().getBoolean("Teleport Message Enabled") == true) {  //If teleport messages are enabled, send one depending on the teleportation location.
		    if(event.getFrom().getWorld() != event.getTo().getWorld()){   //if you're travelling to a different world when you teleport...
		    	
			    if (!teleportTime.containsKey(player.getName())) {    //checks if a teleportation message wasn't already sent to the player.
				    player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
				    		+ "Teleporting to " + ChatColor.GOLD + event.getTo().getWorld().getName() 
				    		+ ChatColor.WHITE + "..."); //sends the player a message when they teleport.
			    	teleportTime.put(player.getName(), "yes");       //marks the player as recently teleported.
			    }	    	    	
		    	
				// 40 ticks is about 2 seconds. The task also clears an entry made by the lobby
				// branch, so with teleport messages on, the lobby cooldown ends after about 2
				// seconds.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				    @Override
				    public void run() {
				    	if(teleportTime.containsKey(player.getName())){
				    		teleportTime.remove(player.getName());			    		
				    	}
				    }
				}, 40L);
				
		    }else{   //if you're travelling in the same world (teleporting)...
		    	
			    if (!teleportTime.containsKey(player.getName())) {
				    player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
				    		+ "Teleporting in " + ChatColor.GOLD + event.getTo().getWorld().getName() 
				    		+ ChatColor.WHITE + "..."); //sends the player a message when they teleport.
				    teleportTime.put(player.getName(), "yes");
			    }
			    
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				    @Override
				    public void run() {
				    	if(teleportTime.containsKey(player.getName())){
				    		teleportTime.remove(player.getName());			    		
				    	}
				    }
				}, 40L);		    
				
		    }
		}
	}
}
