package com.wellavo;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /wellavo, /aw, /join and /lobby. Routing uses commandLabel, the label actually
 * typed, so any other alias matches no branch. Each branch answers the player itself, so the
 * final return true keeps Bukkit from adding the usage text.
 */
@SuppressWarnings("deprecation")
public class Events implements CommandExecutor {

	// Plugin instance
	WellaVo plugin;
	public Events(WellaVo instance) {
		plugin = instance;
	}
	
	// Checks that a template folder lies within the Templates folder
	private boolean isTemplateFolder(File file) {
		try {
			File base = new File(plugin.getDataFolder() + File.separator + "Templates").getCanonicalFile();
			File target = file.getCanonicalFile();
			// Canonical paths resolve ".." segments and symbolic links, so a name that leads
			// outside Templates fails the prefix test. A name that resolves to Templates itself,
			// such as ".", is rejected by the equality test. Without it, deletetemplate could
			// remove the whole Templates folder.
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			// A path that cannot be made canonical counts as outside Templates, so callers report
			// the template as missing.
			return false;
		}
	}
	
	// Run when a command is entered.
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
				
		// Set the player
		Player player = null;
		// player is null only for non-player senders. The check below returns early for those, so
		// every later use has a player.
		if(sender instanceof Player) {
			player = (Player) sender;
		}
		
		// Commands cannot run from console
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Commands cannot run from the console.");
			// Returning false makes Bukkit show the command's usage text after this message.
			return (false);
			}
		
		
		
	// /wellavo
	if(commandLabel.equalsIgnoreCase("wellavo")){
			
	// If the length of argument is 0
	if (args.length == 0) {
		
		// Run /wellavo help instead
		plugin.getServer().dispatchCommand(player, "wellavo help");

	} else {
		
	// If the 1st argument is help
	if (args[0].equalsIgnoreCase("help")) {
		
	// The length of argument is one
	if (args.length == 1) {
		
	// Prints the help menu
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "--- " + plugin.getConfig().getString("Server Name") + " WellaVo Help ---");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw help " + ChatColor.WHITE + "- List of commands");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw list " + ChatColor.WHITE + "- A list of advent worlds");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/lobby " + ChatColor.WHITE + "- Join the lobby world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/join " + ChatColor.WHITE + "- Join an advent world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw set " + ChatColor.WHITE + "- Define an advent world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw setlobby " + ChatColor.WHITE + "- Define the lobby world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw info " + ChatColor.WHITE + "- Info about current world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw unset " + ChatColor.WHITE + "- Undefine an advent world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw savetemplate " + ChatColor.WHITE + "- Save a template world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw regen " + ChatColor.WHITE + "- Regenerate an advent world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw deletetemplate " + ChatColor.WHITE + "- Delete a template world");		
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw setspawn " + ChatColor.WHITE + "- Sets the world spawn");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "/aw setworldtemplate " + ChatColor.WHITE + "- Set template for world");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "-------------------------------");																								

	// Wrong amount of arguments
	} else {
		
	// Prints wrong argument length
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");

	}}
	
	// If the argument is /aw set
	if (args[0].equalsIgnoreCase("set")) {
		
	// Permission to use /aw set
	if (player.isOp() || player.hasPermission("wellavo.set" )) {
	
	// If length of args is correct
	if (args.length == 2) {
		
	// Create new Variables helper
	Variables wellavo = new Variables(plugin);
		
	// If the join command isn't defined yet
	if (plugin.getConfig().getString("Worlds." + args[1]) == null) {
		
	// If the world isnt an WellaVo
	if (!wellavo.worldIsWellaVo(player.getWorld().getName())) {
		
	// Sets the then values to enable the advent world
	plugin.getConfig().set("Worlds." + args[1] + ".Enabled", true);
	// Every key under Worlds is keyed by the join command, not by the world name. The existence of
	// that section is what marks a join command as taken.
	plugin.getConfig().set("Worlds." + args[1] + ".World Name", player.getWorld().getName());
	plugin.getConfig().set("Worlds." + args[1] + ".Reset World On Server Enable", false);
	plugin.getConfig().set("Worlds." + args[1] + ".Minimum Players For Reset", 0);
	plugin.getConfig().set("Worlds." + args[1] + ".Maximum Players For World", 10);
	plugin.getConfig().set("Worlds." + args[1] + ".Bypass Max Size (Node)", player.getWorld().getName());
	plugin.getConfig().set("Worlds." + args[1] + ".Deny Message When Full", "You can not enter this world because it is full.");
	// The node defaults to the join command itself, so /join accepts wellavo.join.<join
	// command>.
	plugin.getConfig().set("Worlds." + args[1] + ".Permission Node To Join", args[1]);

	// Sets new spawn points
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".World", player.getWorld().getName());
	// The spawn is stored under the join command, which is the same path /join reads back.
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".X", player.getLocation().getX());
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".Y", player.getLocation().getY());
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".Z", player.getLocation().getZ());
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".Pitch", player.getLocation().getPitch());
	plugin.getDataConfig().set("Teleport Spawns." + args[1] + ".Yaw", player.getLocation().getYaw());
	
	// Information about new advent world
    int ID = plugin.getDataConfig().getInt("Number of worlds") + 1;
    // IDs start at 1. A missing "Number of worlds" reads as 0, so the first world gets ID 1; with
    // 3 worlds already defined the new one is stored as World4.
    plugin.getDataConfig().set("Number of worlds", ID);
	plugin.updateDataConfig(true);
	// World<ID> links the numeric ID to the join command and world name. /aw list, /aw info and
	// /aw regen read these fields back.
	plugin.getDataConfig().set("World" + ID + ".Join Command", args[1]);
	plugin.getDataConfig().set("World" + ID + ".Name", player.getWorld().getName());
	// The template defaults to the world's own name. /aw regen looks for a folder of that name
	// under Templates.
	plugin.getDataConfig().set("World" + ID + ".Template World", player.getWorld().getName());
	plugin.getDataConfig().set("World" + ID + ".Undefined", true);

	// Update config files and send message
	plugin.updateConfig(true);
	// Both files are saved. The messages below tell the player a reload is needed before the
	// change takes effect.
	plugin.updateDataConfig(true);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "You have defined a customisable advent world.");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Server reload MUST take place before changes.");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Use " + ChatColor.YELLOW + "'/join " + args[1] + "' " + ChatColor.WHITE + "to teleport to " + player.getWorld().getName() + ".");
	
	// The world is already an advent world
	} else { 
	
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world is already an advent world.");
		
	}
	
	// The world is already an advent world
	} else { 
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world is already an advent world.");
		
	}
	
	// Wrong amount of arguments
	} else {

		// Send /aw set help information
		if (args.length == 1) {
		// The usage line is shown only for the bare sub-command; three or more arguments get only
		// the error.
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo set <join command>");
		}
		
	// Wrong amount of arguments
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");
		
	}
		
	// No permissions to use /aw set
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw unset
	if (args[0].equalsIgnoreCase("unset")) {
		
	// If the user has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.unset" )) {
		
	// If the length of arguments is correct
	if (args.length == 2) {
			
	// If the world is an advent world
	if (plugin.getConfig().getString("Worlds." + args[1]) != null) {

	// Create new Variables helper
	Variables wellavo = new Variables(plugin);
	
	// Resets necesary values to undefine the world
	plugin.getConfig().set("Worlds." + args[1], null);
	// Removes both the config section and the spawn for this join command.
	plugin.getDataConfig().set("Teleport Spawns." + args[1], null);
	
	// Gets data about the world
	int worldID = wellavo.getWorldIDFromJoinCommand(args[1]);
	int UWID = wellavo.getNumberOfWorldIds() + 1;
	// The ID was looked up from the join command before this World<ID> section is removed. The
	// lookup has to stay ahead of the removal.
	plugin.getDataConfig().set("World" + worldID, null);
	wellavo.lowerWorldIdsByOne(worldID, UWID);
	// Clears the section at the current count, then reduces the count by one. For example, with 4
	// worlds World4 is cleared and the count becomes 3.
	plugin.getDataConfig().set("World" + plugin.getDataConfig().getInt("Number of worlds"), null);
	int ID = plugin.getDataConfig().getInt("Number of worlds") - 1;
    plugin.getDataConfig().set("Number of worlds", ID);

	// Updates config files and outputs message
	plugin.updateDataConfig(true);
	plugin.updateConfig(true);
	plugin.updateDataConfig(true);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + args[1] + ChatColor.WHITE + " is no longer an advent world.");
	
	// The world isn't an advent world
	} else { 
	
	// Outputs error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world isn't an advent world!");

			
	}
	
	// Wrong number of arguments
	} else {

		// If the length of arguments is one then display help
		if (args.length == 1) {
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo unset <join command>");
		}
		
	// Outputs error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");

	}
			
	// User doesn't have permission to use the command
	} else {
		
	// Outputs message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw setlobby
	if (args[0].equalsIgnoreCase("setlobby")) {
		
	// If the player has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.setlobby" )) {
	
	// If the length of args is correct
	if (args.length == 1) {
		
	// Set the lobby variables
	plugin.getConfig().set("Lobby.Enabled", true);
	// The lobby flag is saved to the main config first, and the spawn is saved to the data config
	// after it.
	plugin.updateConfig(true);
	plugin.getDataConfig().set("Teleport Spawns.Lobby.World", player.getWorld().getName());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.X", player.getLocation().getX());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Y", player.getLocation().getY());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Z", player.getLocation().getZ());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Pitch", player.getLocation().getPitch());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Yaw", player.getLocation().getYaw());
	plugin.updateDataConfig(true);

	// Outputs message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Set " + ChatColor.GOLD + player.getWorld().getName() + ChatColor.WHITE + " as the lobby!");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Use " + ChatColor.YELLOW + "/lobby" + ChatColor.WHITE + " to teleport here.");
		
	} else {

	// Outputs help information
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo setlobby");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");
			
	}
	
	// Player doesn't have permission to use the command
	} else {
		
	// Outputs error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw regen
	if (args[0].equalsIgnoreCase("regen")) {
		
	// If the player has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.regen" )) {
		
	// If the length of the arguments is correct
	if (args.length == 2) {
		
	// Create new Variables helper
	Variables wellavo = new Variables(plugin);
	
	// World info
	String worldJoinCommand = args[1];
	int ID = wellavo.getWorldIDFromJoinCommand(worldJoinCommand);
    String worldName = plugin.getDataConfig().getString("World" + ID + ".Name");
	String templateWorldName = plugin.getDataConfig().getString("World" + ID + ".Template World");
	// The folder name comes from the stored Template World value under the plugin's Templates
	// folder.
	File templateWorldFolder = new File(plugin.getDataFolder() + File.separator + "Templates" + File.separator + templateWorldName);
	// getBoolean gives false for a missing key, so an undefined join command reads as disabled.
	Boolean worldIsEnabled = plugin.getConfig().getBoolean("Worlds." + worldJoinCommand + ".Enabled");
	
	// If the world exists; an unknown join command has no world name
	if (worldName != null && Bukkit.getWorld(worldName) != null) {
		
	// If the world is an advent world		
	if (wellavo.worldIsWellaVo(worldName)) {
				
	// If the world isn't disabled
	if (worldIsEnabled) {
		
	// If the template exists
	if (templateWorldFolder.exists()) {
	
	// Wipe the world
	wellavo.regenerateWorld(worldName);

	// Generate final part of the world
	Bukkit.getServer().createWorld(new WorldCreator(worldName));
				
	} else {
		
	// Template was removed
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "The template '" + templateWorldName + "' doesn't exist!");
		
	}
	
	// If the world isn't enabled
	} else {
		
	// Display disabled message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world has been disabled!");
		
	}
	
	// If the world isn't an advent world
	} else {
	
	// Dislpay error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world isn't an advent world!");

	}
	
	// If the world doesnt exist
	} else {
		
	// Display world doesnt exist error
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "The world '" + worldName + "' doesn't exist!");

	}
		
	// The length of arguments isn't correct
	} else {

	// Displays help message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo regen <join command>");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");
	
	}
			
	// Player doesn't have permission to use the command
	} else {
		
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");
		
	}}
	
	// If the commands is /aw list
	if (args[0].equalsIgnoreCase("list")) {
		
	// If the player has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.list" )) {
	
	// If the length of arguments is correct
	if (args.length == 1) {
		
	// The list reads World1 to World<count> by index, so it depends on those sections being
	// numbered without gaps.
	int numberOfWorlds = plugin.getDataConfig().getInt("Number of worlds");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "--- " + plugin.getConfig().getString("Server Name") + " WellaVo List ---");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Number of valid advent worlds: " + numberOfWorlds);

	// Counter for the worlds to go through
	int listID = 1;
			
	// While the counter isn't at the point of ending
	while(listID <= numberOfWorlds) {

	// Worlds information
	String worldName = plugin.getDataConfig().getString("World" + listID + ".Name");
	String commandName = plugin.getDataConfig().getString("World" + listID + ".Join Command");
			
	// Outputs world information
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.GOLD + "#" + listID + ChatColor.WHITE + " - " + ChatColor.GOLD + worldName + ChatColor.WHITE + " / " + ChatColor.GOLD + commandName);
			
	// +1
	listID++;
			
	}
	// Prints end message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "-------------------------------");
			
	} else {
					
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo list");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");

	}
			
	// Player has no permission to use command
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw setspawn
	if (args[0].equalsIgnoreCase("setspawn")) {
		
	// If the user has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.setspawn")) {

	// If the length of the arguments is correct
	if (args.length == 1) {
		
	// Create new Variables helper
	Variables wellavo = new Variables(plugin);

	// If the world is an WellaVo
	if (wellavo.worldIsWellaVo(player.getWorld().getName())) {
	
	// Sets some necesary information
	int ID = wellavo.getWorldIDFromWorldName(player.getWorld().getName());
	// Maps the current world back to its join command so the new spawn lands where /join reads it.
	String joinCommand = plugin.getDataConfig().getString("World" + ID + ".Join Command");
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".World", player.getWorld().getName());
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".X", player.getLocation().getX());
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".Y", player.getLocation().getY());
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".Z", player.getLocation().getZ());
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".Pitch", player.getLocation().getPitch());
	plugin.getDataConfig().set("Teleport Spawns." + joinCommand + ".Yaw", player.getLocation().getYaw());
	plugin.updateDataConfig(true);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Spawn set for " + ChatColor.GOLD + player.getLocation().getWorld().getName() + ChatColor.WHITE + ".");
					
	// World isn't an advent world
	} else {
				
	// Sets spawn for lobby instead
	String lobby = plugin.getDataConfig().getString("Teleport Spawns.Lobby.World");
	// The lobby name may be absent if /aw setlobby was never run, hence the null check. The
	// comparison ignores case.
	if (lobby != null && lobby.equalsIgnoreCase(player.getWorld().getName())) {
	Boolean worldIsEnabled = plugin.getConfig().getBoolean("Lobby.Enabled");
	// With the lobby disabled nothing is saved and no message is sent.
	if (worldIsEnabled) {
	plugin.getDataConfig().set("Teleport Spawns.Lobby.World", player.getWorld().getName());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.X", player.getLocation().getX());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Y", player.getLocation().getY());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Z", player.getLocation().getZ());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Pitch", player.getLocation().getPitch());
	plugin.getDataConfig().set("Teleport Spawns.Lobby.Yaw", player.getLocation().getYaw());
	plugin.updateDataConfig(true);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Lobby spawn set in " + ChatColor.GOLD + player.getLocation().getWorld().getName() + ChatColor.WHITE + ".");
	}
			
			
	} else {
	// Reached only when the world is neither an advent world nor the lobby.
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world isn't an advent world!");
	}}
			
	// Invalid number of arguments
	} else {

	// Prints help information and error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo setspawn");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");
			
	}
			
	// No permission to use the command
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw savetemplate
	if (args[0].equalsIgnoreCase("savetemplate")) {
		
	// If the user has permission to use the command
	if (player.isOp() || player.hasPermission("wellavo.savetemplate")) {
	
	// If the length of arguments is correct
	if (args.length == 1) {
		
	// Saves a template world
	int numberOfWorlds = plugin.getDataConfig().getInt("Number Of Template Worlds To Create") + 1;
	// Each call appends a new World<n> entry, so saving the same world twice records it twice. The
	// spawn under Template Spawns.<world> is simply overwritten.
	plugin.getDataConfig().set("Number Of Template Worlds To Create", numberOfWorlds);	
	// Nothing is copied here; only the entry and spawn are recorded, which is why a reload is
	// asked for.
	plugin.getDataConfig().set("Template Worlds To Create.World" + numberOfWorlds + ".Name", player.getWorld().getName());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".World", player.getWorld().getName());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".X", player.getLocation().getX());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".Y", player.getLocation().getY());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".Z", player.getLocation().getZ());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".Pitch", player.getLocation().getPitch());
	plugin.getDataConfig().set("Template Spawns." + player.getWorld().getName() + ".Yaw", player.getLocation().getYaw());
	plugin.updateDataConfig(true);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Saved template as " + ChatColor.GOLD + player.getLocation().getWorld().getName() + ChatColor.WHITE + ".");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Reload the server for this to take effect.");

	} else {
				
	// Prints help information
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo savetemplate");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");
	
	}
			
	// Player has no permission
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw setworldtemplate
	if (args[0].equalsIgnoreCase("setworldtemplate")) {
		
		// If the user has permission
		if (player.isOp() || player.hasPermission("wellavo.setworldtemplate")) {
			
		// If the length of arguments is correct
		if (args.length == 2) {
			
		// Creates a new Variables helper
		Variables wellavo = new Variables(plugin);
		
		// If the world is an WellaVo
		if (wellavo.worldIsWellaVo(player.getWorld().getName())) {
		// args[1] may contain path separators. The canonical check on the next line keeps the
		// lookup inside Templates.
		File templateWorld = new File(plugin.getDataFolder() + File.separator + "Templates" + File.separator + args[1]);
		// The containment check runs before exists() so that paths outside Templates are reported
		// as missing.
		if (isTemplateFolder(templateWorld) && templateWorld.exists()) {

			// The ID comes from the current world's name, so the template is set on the world the
			// player stands in.
			int ID = wellavo.getWorldIDFromWorldName(player.getWorld().getName());
			plugin.getDataConfig().set("World" + ID + ".Template World", args[1]);
			plugin.updateDataConfig(true);
			player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Set '" + ChatColor.GOLD + args[1] + ChatColor.WHITE + "' as the template world for " + ChatColor.GOLD + player.getWorld().getName() + ChatColor.WHITE + ".");
	
		} else {
			
		// Invalid template
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "The template '" + args[1] + "' doesn't exist!");

		}
				
		// If the world isn't an WellaVo
		} else {
			
		// Prints error message
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world isn't an advent world!");
					
		}
				
		// Wrong amount of arguments
		} else {
				
		// Prints help information
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo setworldtemplate <template>");
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");
		
		}
				
		// Player doesn't have permission
		} else {
			
		// Prints error message
		player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

		}}
	
	// If the command is /aw deletetemplate
	if (args[0].equalsIgnoreCase("deletetemplate")) {
		
	// If the user has permission
	if (player.isOp() || player.hasPermission("wellavo.deletetemplate")) {
	
	// If the length of arguments is correct
	if (args.length == 2) {
		
	// Instance of Variables helper
	Variables wellavo = new Variables(plugin);
	
	// Template file
	File templateWorld = new File(plugin.getDataFolder() + File.separator + "Templates" + File.separator + args[1]);
	
	// If the template exists
	if (isTemplateFolder(templateWorld) && templateWorld.exists()) {
		
	// Remove the template
	plugin.getDataConfig().set("Template Spawns." + args[1], null);
	// The spawn entry is removed and saved before the folder is deleted.
	plugin.updateDataConfig(true);
	wellavo.deleteDirectory(templateWorld);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Deleted the template " + ChatColor.GOLD + args[1] + ChatColor.WHITE +  ".");
		
	} else {
	
	// Template doesn't exist
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "That template world doesn't exist!");

	}
	
	// Wrong amount of arguments
	} else {
		
	// Prints help information
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo deletetemplate <template>");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");

	}
			
	// Player doesn't have permission
	} else {
		
	// Prints error messages
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}
	
	// If the command is /aw info
	if (args[0].equalsIgnoreCase("info")) {
		
	// If the user has permission
	if (player.isOp() || player.hasPermission("wellavo.info")) {
	
	// If the length of arguments is correct
	if (args.length == 1) {
		
	// Create instance of Variables helper
	Variables wellavo = new Variables(plugin);
	
	// If the world is an WellaVo
	if (wellavo.worldIsWellaVo(player.getWorld().getName())) {
		
	// Get a list of information about the world
	int ID = wellavo.getWorldIDFromWorldName(player.getWorld().getName());
	String joinCommand = plugin.getDataConfig().getString("World" + ID + ".Join Command");
	String worldName = player.getWorld().getName();
	// The count includes the player running the command.
	int numberOfPlayersInWorld = player.getWorld().getPlayers().size();
	String permissionNodeFromConfig = plugin.getConfig().getString("Worlds." + joinCommand + ".Permission Node To Join");
	// This is the same composed node /join checks.
	String permissionNodeToJoin = "wellavo.join." + permissionNodeFromConfig;
	String templateWorldName = plugin.getDataConfig().getString("World" + ID + ".Template World");
	// A missing value reads as 0.
	int maxNumberOfPlayers = plugin.getConfig().getInt("Worlds." + joinCommand + ".Maximum Players For World");
	int minimumPlayersForReset = plugin.getConfig().getInt("Worlds." + joinCommand + ".Minimum Players For Reset");						

	
	// Prints help and information message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "--- " + plugin.getConfig().getString("Server Name") + " WellaVo Info ---");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Name of world: " + ChatColor.GOLD + worldName);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "World is advent world: " + ChatColor.GOLD + "true");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Advent world enabled: " + ChatColor.GOLD + wellavo.enabledOrDisabled(worldName));
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Template world: " + ChatColor.GOLD + templateWorldName);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Number of players in world: " + ChatColor.GOLD + numberOfPlayersInWorld);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Max number of players allowed: " + ChatColor.GOLD + maxNumberOfPlayers);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Min players needed for restart: " + ChatColor.GOLD + minimumPlayersForReset);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Permission node to join: " + ChatColor.GOLD + permissionNodeToJoin);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Use '" + ChatColor.GOLD + "/join " + joinCommand + ChatColor.RED + "' to join " + worldName + ".");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "-------------------------------");						

	// World is not an advent world
	} else {
		
	// Prints world information
	String worldName = player.getWorld().getName();
	int numberOfPlayersInWorld = player.getWorld().getPlayers().size();
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "--- " + plugin.getConfig().getString("Server Name") + " WellaVo Info ---");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Name of world: " + ChatColor.GOLD + worldName);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "World is advent world: " + ChatColor.GOLD + "false");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Advent world enabled: " + ChatColor.GOLD + "false");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Template world: " + ChatColor.GOLD + "N/A");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Number of players in world: " + ChatColor.GOLD + numberOfPlayersInWorld);
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Max number of players allowed: " + ChatColor.GOLD + "N/A");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Min players needed for restart: " + ChatColor.GOLD + "N/A");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Permission node to join: " + ChatColor.GOLD + "N/A");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "-------------------------------");						

	}
	
	// Incorrect number of arguments
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/wellavo info");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");

	}
	
	// Player doesn't have permission
	} else {
		
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");

	}}

	}
	
	// End of /wellavo
	} else {

	if(commandLabel.equalsIgnoreCase("join")) {
		
	// /join
	if (args.length == 1) {
		
	// Gets permission node stuff from config
	String permissionNode = plugin.getConfig().getString("Worlds." + args[0] + ".Permission Node To Join");
		
	// Checks if the world is enabled
	Boolean worldIsEnabled = plugin.getConfig().getBoolean("Worlds." + args[0] + ".Enabled");
		
	// Checks permission
	if (player.isOp() || player.hasPermission("wellavo.join." + permissionNode) || player.hasPermission("wellavo.join")) {
		
	// The permission check comes first, so a player without permission gets the permission error
	// even for an undefined join command.
	if (plugin.getConfig().getString("Worlds." + args[0]) != null) {
		
	// Enabled reads as false when the key is missing.
	if (worldIsEnabled) {
					
	// Missing coordinates read as 0.
	double x = plugin.getDataConfig().getDouble("Teleport Spawns." + args[0] + ".X");
	double y = plugin.getDataConfig().getDouble("Teleport Spawns." + args[0] + ".Y");
    double z = plugin.getDataConfig().getDouble("Teleport Spawns." + args[0] + ".Z");
	double pitch = plugin.getDataConfig().getDouble("Teleport Spawns." + args[0] + ".Pitch");
	double yaw = plugin.getDataConfig().getDouble("Teleport Spawns." + args[0] + ".Yaw");
	// The world name comes from the main config, while the coordinates come from the data config.
	String world = plugin.getConfig().getString("Worlds." + args[0] + ".World Name");
	World worldToJoin = Bukkit.getWorld(world);
	Location awSpawn = new Location(worldToJoin, x, y, z);
	// Location keeps pitch and yaw as floats.
	awSpawn.setPitch((float) pitch);
	awSpawn.setYaw((float) yaw);
	player.teleport(awSpawn);

	} else {
	
	// World is disabled
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world has been disabled!");
		
	}
		
	// If the world hasn't been defined
	} else {
			
	// Outputs error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "This world isn't an advent world!");
			
	}
			
	// The user doesnt have permission to join
	} else {
			
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");
			
	}

	// Wrong amount of arguments
	} else {
			
	// Prints help information
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/join <join command>");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 2");
			
	}
		
	// Ends /join command
	}

	if(commandLabel.equalsIgnoreCase("lobby")) {
	
	// /lobby
	if (args.length == 0) {
		
	// Permission to use command
	if (player.isOp() || player.hasPermission("wellavo.lobby")) {
		
	// Gets the lobby world
	String worldName = plugin.getDataConfig().getString("Teleport Spawns.Lobby.World");
	// The world is looked up before the enabled check, but it is only used once the lobby is
	// enabled. A lobby that was never set has no name, and so no world.
	World lobby = worldName != null ? Bukkit.getWorld(worldName) : null;
	
	// Gets information about the lobby
	Boolean lobbyIsEnabled = plugin.getConfig().getBoolean("Lobby.Enabled");
		
	// If the lobby is enabled
	if (lobbyIsEnabled) {
		
	// If the lobby exists
	if (lobby != null) {
		
	// Gets data about the lobby
	double x = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.X");
	double y = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Y");
    double z = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Z");
	// Pitch and yaw are read as doubles here and narrowed to float below.
	double pitch = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Pitch");
	double yaw = plugin.getDataConfig().getDouble("Teleport Spawns.Lobby.Yaw");
	Location lobbySpawn = new Location(lobby, x, y, z);
	lobbySpawn.setPitch((float) pitch);
	lobbySpawn.setYaw((float) yaw);
	player.teleport(lobbySpawn);
					
	// If the lobby world doesnt exist
	} else {
					
	// Lobby doesn't exist
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "The world " +  ChatColor.GOLD + worldName  + ChatColor.WHITE + " doesn't exist.");
					
	}
			
	// If the lobby is not enabled
	} else {
			
	// Disabled message
    player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "A lobby world hasn't been defined!");
			
	}
			
	// Player hasn't got permission
	} else {
					
	// Prints error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "You don't have permission to do this!");
				
	}
	
	// Wrong amount of arguments
	} else {
				
	// Prints help information and error message
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "/lobby");
	player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED + "Arguments expected: 1");
				
	}
	}
	
	// Forwards up to three arguments to /wellavo, so the same permission and argument checks
	// apply. With four or more arguments nothing is dispatched.
	if (commandLabel.equalsIgnoreCase("aw")) {

		// One argument
		if (args.length == 1) {
			
		// Arguments are rejoined with single spaces.
		// Run command
		plugin.getServer().dispatchCommand(player, "wellavo " + args[0]);

		}
				
				
		// This and the length 3 check are separate ifs, so each length matches exactly one branch.
		if (args.length == 2) {
					
		// Run command
		plugin.getServer().dispatchCommand(player, "wellavo " + args[0] + " " + args[1]);

		}
		
		if (args.length == 3) {
					
		// Run command
		plugin.getServer().dispatchCommand(player, "wellavo " + args[0] + " " + args[1] + " " + args[2]);

	    } else if (args.length == 0) {
			
		// Run command
		plugin.getServer().dispatchCommand(player, "wellavo help");

	    }
				

	}
		
	
	// End of if clause
	}
	return true;
	
	// End of method
	}

// End of class
}
