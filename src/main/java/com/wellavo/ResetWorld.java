package com.wellavo;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

/**
 * Regenerates a managed world from its template once a player leaving it drops its player count to
 * the configured minimum or below.
 */
public class ResetWorld implements Listener {
	
	private WellaVo plugin;

	public ResetWorld(WellaVo instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onPlayerChangeWorld(PlayerChangedWorldEvent event) { 
	    final Variables wellavo = new Variables(plugin);
	    final World world = event.getFrom();
	    final String worldName = world.getName();
	    // PlayerChangedWorldEvent fires after the player has left, so this count excludes them.
	    // With a minimum of 0, the reset happens when the last player leaves.
	    final int playersInWorld = world.getPlayers().size();
	    final int ID = wellavo.getWorldIDFromWorldName(worldName);
	    final String joinCommand = plugin.getDataConfig().getString("World" + ID + 
	    		".Join Command"); //finds the worlds join command.
	    final Boolean worldIsEnabled = plugin.getConfig().getBoolean("Worlds." + joinCommand + ".Enabled"); //The enabled state of this world.
	    final int minimumPlayersForReset = plugin.getConfig().getInt("Worlds." + joinCommand +
	    		".Minimum Players For Reset"); //the world is regenerated once its player count is at or below this.
	    
	    File worldFolder = new File(plugin.getServer().getWorldContainer() + 
	    		File.separator + worldName);     //Gets the world folder as a file.
	    final String templateWorldName = plugin.getDataConfig().getString("World" + ID + ".Template World");
	    File templateWorldFolder = new File(plugin.getDataFolder() +             //Gets the template world folder as a file.
	    		File.separator + "Templates" + File.separator + templateWorldName);
	    
	    if(wellavo.worldIsWellaVo(worldName)){ //checks whether this world is currently managed by WellaVo.
	    	if(worldIsEnabled){ //Regenerates the world only if it's enabled via WellaVo.
	    		if(playersInWorld <= minimumPlayersForReset){ //Checks if few enough players remain in the world to regenerate it.
	    	    	// If the template folder is missing, nothing is unloaded or deleted and only
	    	    	// ops are told.
	    	    	if(templateWorldFolder.exists()){
	    	    		//Deleting the folder, and copying the template into the world folder.
	    		    	//Alerts all OP's that a world regeneration is underway.
	    			    for(Player player : Bukkit.getOnlinePlayers()){
	    			    	if(player.isOp()){
	    			    		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	    			    				+ "--- World Regeneration For " + worldName + " ---");
	    			    		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	    			    				+ "Regenerating " + worldName + ".");	    			    		
	    			    	}
	    			    }
	    			    
	    			    //Kicks any players still in the world.
	    			    if(Bukkit.getWorld(worldName).getPlayers().size() != 0){
	    					// Anyone still present is kicked so the world can be unloaded before
	    					// its folder is deleted.
	    					plugin.getServer().getLogger().warning("[WellaVo] Kicking " + Bukkit.getWorld(worldName).
	    							getPlayers().size() + " players from " + worldName + ".");
	        				for(Player playerInWorld : Bukkit.getWorld(worldName).getPlayers()){
	        					playerInWorld.kickPlayer("Your current world is regenerating.");
	        				}
	    			    }
	    				    	
	    		    			// The world must be unloaded before its files are replaced. The
	    		    			// save requested here is discarded by the delete that follows.
	    		    			Bukkit.getServer().unloadWorld(Bukkit.getWorld(worldName), true);
	    		    			wellavo.deleteDirectory(worldFolder);
	    		    			try {
	    							wellavo.copyFolder(templateWorldFolder, worldFolder);
	    						} catch (IOException e) {
	    							e.printStackTrace();
	    							System.exit(1); //A failed copy ends the server process with a failure status.
	    						}    		    													
	    						// Whatever sits under the template's name in the world container
	    						// is renamed to the world's name. createWorld below loads by
	    						// worldName, so the folder must carry that name by then.
	    						File newWorldFolder = new File(plugin.getServer().getWorldContainer() + 
	    					    		File.separator + templateWorldName);     //Folder named after the template in the world container.
	    						wellavo.renameFolder(newWorldFolder, worldName);
	    												
	    		    			// WorldCreator with just a name loads the world from the folder of
	    		    			// that name in the world container.
	    		    			Bukkit.getServer().createWorld(new WorldCreator(worldName));
	    						// Ops get the closing banner and everyone else gets a short
	    						// notice.
	    						for(Player player : Bukkit.getOnlinePlayers()){
	    					    	if(player.isOp()){
	    					    		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	    					    				+ "Regeneration for " + ChatColor.GOLD + worldName + ChatColor.WHITE 
	    					    				+ " is complete.");
	    					    		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	    					    				+ "-------------------------------");	    			    		
	    					    	}else{
	    					    		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	    					    				+ "The world " + ChatColor.GOLD + worldName + ChatColor.WHITE 
	    					    				+ " has been regenerated."); //Tells other players the world was regenerated.
	    					    	}
	    					    }
	    	    	}else{
	    	    		for(Player player : Bukkit.getOnlinePlayers()){
	    	    			if(player.isOp()){
	        	    	    	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED 
	        	    	    			+ "Cannot perform world regeneration.");
	        	    	    	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE 
	        	    	    			+ "The template world '" + ChatColor.GOLD + templateWorldName + ChatColor.WHITE 
	        	    	    			+ "' doesn't exist.");	    	    				
	    	    			}	    	    			
	    	    		}
	    	    	}
	    		}
	    	}
	    }
	}
}
