package com.wellavo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Cancels a teleport into a managed world once that world already holds its configured maximum,
 * unless the player is op or has a bypass permission.
 */
public class MaxPlayersInWorld implements Listener {
	
	private WellaVo plugin;

	public MaxPlayersInWorld(WellaVo instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onPlayerJoinWorld(PlayerTeleportEvent event) {	    
	    final Player player = event.getPlayer(); //the player that Teleports.
	    final Variables wellavo = new Variables(plugin);
	    final String worldName = event.getTo().getWorld().getName();   //The name of the world the player teleports to.
	    final int ID = wellavo.getWorldIDFromWorldName(worldName);
	    final String joinCommand = plugin.getDataConfig().getString("World" + ID + 
	    		".Join Command"); //finds the worlds join command.
	    final int maximumPlayersForWorld = plugin.getConfig().getInt("Worlds." + joinCommand + 
	    		".Maximum Players For World");  //determines how many players are allowed in the world before denying them entry.
	    // The destination is counted before the teleport completes, so the arriving player is not
	    // included. With a limit of 5, the sixth arrival is denied.
	    final int numberOfPlayersInWorld = (event.getTo().getWorld().getPlayers().size()); //gets the number of players in the destination world.
	    final String denyJoinMessage = (plugin.getConfig().getString("Worlds." + joinCommand + 
	    		".Deny Message When Full")); //the message the players get when they fail to join.
	    
	    // Compares World references, so teleports within one world are never limited.
	    if(event.getFrom().getWorld() != event.getTo().getWorld()){ // checks if the player is indeed switching worlds
	    	if(wellavo.worldIsWellaVo(worldName)){   //checks whether this world is currently managed by WellaVo.
	    		if(numberOfPlayersInWorld >= maximumPlayersForWorld) { //checks if the destination world is already full.
	    			//Begins checking against bypass nodes.
	    			String bypassNode = plugin.getConfig().getString("Worlds." + joinCommand + ".Bypass Max Size (Node)");
	    	    	// Any one of op, the per-world node or the general bypass node lets the player
	    	    	// in.
	    	    	if(player.isOp() != true && player.hasPermission("wellavo.bypass." + bypassNode) != true &&
	    	    			player.hasPermission("wellavo.bypass") != true){    				
	    				player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED 
	    					+ denyJoinMessage);  //sends the player a message indicating they can't join.
	    	    		event.setCancelled(true);  //cancels the world change.	    	    		
	    	    	}
	    			//Ends checking against bypass nodes.
	    		}
	    	}
	    }
	    
	}
}
