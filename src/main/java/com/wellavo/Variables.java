/*
 * Keeps a numbered world registry in the plugin's data config and moves world folders between the
 * server's world container and the plugin's Templates folder. Registered worlds sit under keys
 * World1 to WorldN with Name, Join Command, Template World and Undefined, counted by "Number of
 * worlds". Lookups scan that range case-insensitively and return 0 or false when nothing matches.
 * Regeneration chains them: resolve the id, find the template, kick, unload, delete, copy, rename,
 * reload. createDefinedWorlds and saveTemplateWorlds copy the other way, from live worlds into
 * Templates, using the same recursive copyFolder.
 */
package com.wellavo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Holds only the plugin reference, so all registry state lives in the plugin's data config and
 * main config and is shared with anything else that edits them.
 */
public class Variables implements Listener{

	private WellaVo plugin;

	public Variables(WellaVo plugin) {
		this.plugin = plugin;
	}

	/**
	 * Scans World1 up to the stored count; an absent count reads as 0, which returns false at
	 * once. Each slot in that range is expected to have a Name, since the comparison is called on
	 * the stored value.
	 */
	public Boolean worldIsWellaVo(String worldName) {

		int numberOfWorlds = this.plugin.getDataConfig().getInt("Number of worlds");

		for (int count = 1; count <= numberOfWorlds; count++) {
			if (this.plugin.getDataConfig().getString("World" + count + ".Name").equalsIgnoreCase(worldName)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns a string rather than a boolean. It goes from world name to id, then reads that
	 * slot's Join Command and checks Worlds.<command>.Enabled in the main config. For example, a
	 * Join Command of arena reads Worlds.arena.Enabled, and a missing key gives "false".
	 */
	public String enabledOrDisabled(String worldName) {
		
		if (this.worldIsWellaVo(worldName)) {
			
			int worldId = this.getWorldIDFromWorldName(worldName);
			String joinCommand = this.plugin.getDataConfig().getString("World" + worldId + ".Join Command");
			Boolean enableOrDisable = this.plugin.getConfig().getBoolean("Worlds." + joinCommand + ".Enabled");
			
			
			if (enableOrDisable == true) {
				return "true";
			} else {
				return "false";
			}
		}
		
		return "false";
	}

	/**
	 * Counts contiguous slots from World1 and stops at the first index where getString returns
	 * null. With World1 and World2 present and World3 absent, it returns 2. Only indices below
	 * 1000 are probed; if none of them is null, the loop ends and 0 is returned.
	 */
	public int getNumberOfWorldIds() {

		for (int count = 1; count < 1000; count++) {

			if (this.plugin.getDataConfig().getString("World" + count) == null) {
				return count - 1;
			}
		}
		return 0;
	}

	/**
	 * Matches Join Command case-insensitively and returns the 1-based slot index, or 0 when no
	 * slot in the counted range matches.
	 */
	public int getWorldIDFromJoinCommand(String joinCommand) {

		int numberOfWorlds = this.plugin.getDataConfig().getInt("Number of worlds");

		for (int count = 1; count <= numberOfWorlds; count++) {
			if (this.plugin.getDataConfig().getString("World" + count + ".Join Command").equalsIgnoreCase(joinCommand)) {
				return count;
			}
		}

		return 0;
	}

	/**
	 * Same scan as above, but on Name. regenerateWorld uses this id to find the Template World
	 * entry.
	 */
	public int getWorldIDFromWorldName(String worldName) {

		int numberOfWorlds = this.plugin.getDataConfig().getInt("Number of worlds");

		for (int count = 1; count <= numberOfWorlds; count++) {
			if (this.plugin.getDataConfig().getString("World" + count + ".Name").equalsIgnoreCase(worldName)) {
				return count;
			}
		}

		return 0;
	}

	/**
	 * Moves each existing World<n> with beginId <= n < endId down to World<n-1>, in ascending
	 * order so each slot is emptied before the next entry lands in it. For example, beginId 3 and
	 * endId 5 move World3 to World2 and World4 to World3. World<beginId-1> should already be
	 * empty. Join Command, Name, Template World and Undefined are carried over, the data file is
	 * saved after every move, and the result is always 0.
	 */
	public int lowerWorldIdsByOne(int beginId, int endId) {

		for (int count = beginId; count < endId; count++) {

			if (this.plugin.getDataConfig().getString("World" + count) != null) {

				int newNumber = count - 1;

				// The values pass through a temporary World Id Backup section so they survive
				// clearing World<count>. That section is removed again once the copy is written.
				this.plugin.getDataConfig().set("World Id Backup.Join Command",
						this.plugin.getDataConfig().getString("World" + count + ".Join Command"));
				this.plugin.getDataConfig().set("World Id Backup.Name",
						this.plugin.getDataConfig().getString("World" + count + ".Name"));
				this.plugin.getDataConfig().set("World Id Backup.Template World",
						this.plugin.getDataConfig().getString("World" + count + ".Template World"));
				this.plugin.getDataConfig().set("World Id Backup.Undefined",
						this.plugin.getDataConfig().get("World" + count + ".Undefined"));

				this.plugin.getDataConfig().set("World" + count, null);

				String joinCommand = this.plugin.getDataConfig().getString("World Id Backup.Join Command");
				String worldName = this.plugin.getDataConfig().getString("World Id Backup.Name");
				String templateWorld = this.plugin.getDataConfig().getString("World Id Backup.Template World");
				Object undefined = this.plugin.getDataConfig().get("World Id Backup.Undefined");

				this.plugin.getDataConfig().set("World" + newNumber + ".Join Command", joinCommand);
				this.plugin.getDataConfig().set("World" + newNumber + ".Name", worldName);
				this.plugin.getDataConfig().set("World" + newNumber + ".Template World", templateWorld);
				this.plugin.getDataConfig().set("World" + newNumber + ".Undefined", undefined);

				this.plugin.getDataConfig().set("World Id Backup", null);

				this.plugin.updateDataConfig(true);
			}
		}
		return 0;
	}

	/**
	 * Compares each online player's current world with equals and stops at the first match.
	 */
	public boolean worldHasPlayers(World world) {
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (player.getLocation().getWorld().equals(world)) {
				return true;
			}
		}

		return false;
	}

	public void regenerateWorld(String worldName) {

		// Captured before any unload; it is null when the world is not loaded.
		World world = Bukkit.getWorld(worldName);

		File worldFolder;

		// This lookup runs before the registration check below, so for an unknown name the id is 0
		// and the template path is built from whatever World0 holds.
		int worldId = this.getWorldIDFromWorldName(worldName);
		String templateWorldName = this.plugin.getDataConfig().getString("World" + worldId + ".Template World");

		File templateWorldFolder = new File(this.plugin.getDataFolder() + File.separator + "Templates"
				+ File.separator + templateWorldName);

		// Unregistered names fall through silently: nothing is touched and no message is sent.
		if (this.worldIsWellaVo(worldName)) {

			if (templateWorldFolder.exists()) {

				worldFolder = new File(plugin.getServer().getWorldContainer() + File.separator + worldName);
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.isOp()) {
						player.sendMessage(
								ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "--- World Regeneration For "
										+ worldName + " ---");
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Regenerating "
								+ worldName + ".");
					}
				}
				
				// Players are kicked before the unload because Bukkit will not unload a world that
				// still has players in it. A world that isn't loaded has none.
				if (world != null && world.getPlayers().size() != 0) {
					
					this.plugin.getServer().getLogger().warning("[WellaVo] " + "Kicking " + world.getPlayers().size() + " players from " + worldName + ".");
					
					for (Player playerInWorld : world.getPlayers()) {
						playerInWorld.kickPlayer("Your current world is regenerating.");
					}
				}
				
				// Unloads with save set to true. Its boolean result is not checked, so deletion
				// follows either way.
				Bukkit.getServer().unloadWorld(Bukkit.getWorld(worldName), true);

				// The old folder is cleared first, so the copy below lands in an empty tree;
				// copyFolder recreates the missing directories.
				this.deleteDirectory(worldFolder);
				
				try {
					this.copyFolder(templateWorldFolder, worldFolder);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy ends the whole server process with a failure status.
					System.exit(1);
				}
				
				// The variable now points to a folder in the world container named after the
				// template, which is then renamed to the world's name.
				worldFolder = new File(plugin.getServer().getWorldContainer() + File.separator + templateWorldName);
				
				this.renameFolder(worldFolder, worldName);
				
				// The world is loaded again from its new folder before anyone is told it is done.
				Bukkit.getServer().createWorld(new WorldCreator(worldName));

				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.isOp()) {
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "Regeneration for "
								+ ChatColor.GOLD + worldName + ChatColor.WHITE + " is complete.");
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE
								+ "-------------------------------");
					} else {
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "The world "
								+ ChatColor.GOLD + worldName + ChatColor.WHITE + " has been regenerated.");
					}
				}

			} else {
				// With no template folder, only operators are told, and the world's folder is left
				// untouched.
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.isOp()) {
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.RED
								+ "Cannot perform world regeneration.");
						player.sendMessage(ChatColor.GRAY + "[WellaVo] " + ChatColor.WHITE + "The template world '"
								+ ChatColor.GOLD + templateWorldName + ChatColor.WHITE + "' doesn't exist.");
					}
				}
			}

		}
	}

	/**
	 * Builds the world's template under Templates using the world's own Name, not its Template
	 * World entry. If no template exists and Undefined is set, the live world is copied in and the
	 * flag is cleared. If a template already exists, the flag is just cleared. With no template
	 * and no flag, nothing happens.
	 */
	public void createDefinedWorlds() {

		int numberOfWorlds = this.plugin.getDataConfig().getInt("Number of worlds");

		for (int count = 1; count <= numberOfWorlds; count++) {

			String worldName = this.plugin.getDataConfig().getString("World" + count + ".Name");

			File worldTemplateDirectory = new File(this.plugin.getDataFolder() + File.separator + "Templates"
					+ File.separator + worldName);
			File worldFolder = new File(plugin.getServer().getWorldContainer() + File.separator + worldName);

			if (worldTemplateDirectory.exists() == false) {

				if (this.plugin.getDataConfig().getString("World" + count + ".Undefined") != null) {

					this.plugin.getServer().getLogger().info("[WellaVo] " + "Transforming '" + worldName + "' into an advent world...");

					// The world is dereferenced directly here, so it must be loaded when this
					// runs.
					if (Bukkit.getWorld(worldName).getPlayers().size() != 0) {
						this.plugin.getServer().getLogger().warning("[WellaVo] " + "Kicked " + Bukkit.getWorld(worldName).getPlayers().size() + " players from " + worldName + ".");
						for (Player player : Bukkit.getWorld(worldName).getPlayers()) {
							player.kickPlayer("The world you're in is transforming into an advent world!");
						}
						
					}

					// Saving on unload writes pending data to disk before the folder is copied.
					Bukkit.getServer().unloadWorld(Bukkit.getWorld(worldName), true);

					try {

						this.copyFolder(worldFolder, worldTemplateDirectory);
					} catch (IOException e) {
						e.printStackTrace();
						System.exit(1);
					}

					// Clearing Undefined means a later run finds the template and takes the other
					// branch instead of copying again.
					this.plugin.getDataConfig().set("World" + count + ".Undefined", null);

					this.plugin.updateDataConfig(true);

					this.plugin.getServer().getLogger().info("[WellaVo] " + "Created the advent world " + worldName + "!");

				}

			} else {
				this.plugin.getDataConfig().set("World" + count + ".Undefined", null);

				this.plugin.updateDataConfig(true);
			}

		}

	}

	public void saveTemplateWorlds() {

		// Reads a queue of worlds to snapshot, stored as Template Worlds To Create.World1 up to
		// this count.
		int numberOfWorlds = this.plugin.getDataConfig().getInt("Number Of Template Worlds To Create");

		if (numberOfWorlds > 0) {

			for (int count = 1; count <= numberOfWorlds; count++) {

				String worldName = this.plugin.getDataConfig().getString("Template Worlds To Create.World" + count + ".Name");
				File worldFolderDirectory = new File(plugin.getServer().getWorldContainer() + File.separator + worldName); 
				File worldTemplate = new File(plugin.getDataFolder() + File.separator + "Templates" + File.separator + worldName);
				
				// Only queued worlds whose folder exists in the world container are copied.
				if (worldFolderDirectory.exists()) {
					

					if (this.plugin.getDataConfig().getString("Template Worlds To Create.World" + count + ".Name") != null) {

						this.plugin.getServer().getLogger().info("[WellaVo] " + "Saving template world " + worldName + "...");

						// A queued world that isn't loaded, as after a restart, has no players.
						if (Bukkit.getWorld(worldName) != null && Bukkit.getWorld(worldName).getPlayers().size() != 0) {
							this.plugin.getServer().getLogger().warning("[WellaVo] " + "Kicking " + Bukkit.getWorld(worldName).getPlayers().size() + " players from " + worldName + ".");
							for (Player player : Bukkit.getWorld(worldName).getPlayers()) {
								player.kickPlayer("Your current world is saving as a template world.");
							}
							
						}

						Bukkit.getServer().unloadWorld(Bukkit.getWorld(worldName), true);
						
						try {
							this.copyFolder(worldFolderDirectory, worldTemplate);
						} catch (IOException e) {
							e.printStackTrace();
							System.exit(1);
						}
						
						this.plugin.getServer().getLogger().info("[WellaVo] " + "Saved the template world " + worldName + "!");
					}
					
				} else {
					// A missing folder resets the stored count at once and saves. The loop still
					// runs to the count it read at the start.
					this.plugin.getDataConfig().set("Number Of Template Worlds To Create", 0);
					this.plugin.getDataConfig().set("Template Worlds To Create.World" + numberOfWorlds, null);
					
					this.plugin.updateDataConfig(true);
				}
			}
			// Resetting the count after the pass keeps the next call from walking the queue again.
			this.plugin.getDataConfig().set("Number Of Template Worlds To Create", 0);
			this.plugin.getDataConfig().set("Template Worlds To Create.World" + numberOfWorlds, null);
			
			this.plugin.updateDataConfig(true);

		}

	}

	/**
	 * Recursive copy that skips any entry named uid.dat or session.dat at any depth, including src
	 * itself. Directories are made one level at a time with mkdir, so dest's parent must already
	 * exist. Existing files at dest are overwritten, because FileOutputStream truncates them.
	 */
	public void copyFolder(File src, File dest) throws IOException {

		ArrayList<String> ignore = new ArrayList<String>(Arrays.asList("uid.dat", "session.dat"));

		if (!ignore.contains(src.getName())) {

			if (src.isDirectory()) {

				if (!dest.exists()) {
					dest.mkdir();
				}

				// The isDirectory check above guarantees this listing is of a directory.
				String[] files = src.list();

				for (String fileName : files) {

					File srcFile = new File(src, fileName);
					File destFile = new File(dest, fileName);

					this.copyFolder(srcFile, destFile);
				}

			} else {
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dest);

				byte[] buffer = new byte[1024];

				int length;
				// read returns -1 at end of stream, which ends the loop; each chunk is at most
				// 1024 bytes.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}

				in.close();
				out.close();
			}
		}
	}
	
	/**
	 * Deletes depth-first so each directory is empty when its own delete runs. Only the top-level
	 * delete result is returned; failures on nested entries are not reported. A path that does not
	 * exist returns false.
	 */
	public boolean deleteDirectory(File path) {
        if(path.exists()) {
          File[] files = path.listFiles();
          for(int i=0; i<files.length; i++) {
             if(files[i].isDirectory()) {
               deleteDirectory(files[i]);
             }
             else {
               files[i].delete();
             }
          }
        }
        return(path.delete());
      }
	
	/**
	 * regenerateWorld passes the template-named folder from the world container here, together
	 * with the world's name. Nothing happens unless that folder is a directory.
	 */
	public void renameFolder(File directory, String newDirectoryName) {
	    // This path is resolved against the process working directory, not against the parent of
	    // directory. The result of renameTo is ignored.
	    File newName = new File(newDirectoryName);
	    if (directory.isDirectory()) {
	        directory.renameTo(newName);
	    }
	}

}
