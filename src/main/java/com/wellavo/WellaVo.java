package com.wellavo;

import java.io.File;
import java.io.IOException;

import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml. Enabling it loads config.yml and the data file,
 * hands the commands to Events, registers the listeners and prepares the advent worlds.
 */
public class WellaVo extends JavaPlugin {

	private File dataFile;
	private FileConfiguration dataConfig;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		// copyFolder makes only the last level of a template's folder, so Templates must exist.
		new File(getDataFolder(), "Templates").mkdirs();
		dataFile = new File(getDataFolder(), "data.yml");
		dataConfig = YamlConfiguration.loadConfiguration(dataFile);
		updateDataConfig(true);

		Events events = new Events(this);
		for (String command : new String[] { "wellavo", "aw", "join", "lobby" }) {
			getCommand(command).setExecutor(events);
		}
		getServer().getPluginManager().registerEvents(new MaxPlayersInWorld(this), this);
		getServer().getPluginManager().registerEvents(new PlayerJoinServer(this), this);
		getServer().getPluginManager().registerEvents(new PlayerTeleports(this), this);
		getServer().getPluginManager().registerEvents(new ResetWorld(this), this);

		// The changes /aw set and /aw savetemplate leave for the reload work on loaded worlds and
		// unload the worlds they copy, so the advent worlds are loaded before and after them.
		Variables wellavo = new Variables(this);
		loadAdventWorlds(false);
		wellavo.createDefinedWorlds();
		wellavo.saveTemplateWorlds();
		loadAdventWorlds(true);
	}

	// Loads World1 to World<Number of worlds>. With reset, a world whose "Reset World On Server
	// Enable" is true is then regenerated from its template, which loads it again.
	private void loadAdventWorlds(boolean reset) {
		Variables wellavo = new Variables(this);
		for (int count = 1; count <= dataConfig.getInt("Number of worlds"); count++) {
			String worldName = dataConfig.getString("World" + count + ".Name");
			String joinCommand = dataConfig.getString("World" + count + ".Join Command");
			getServer().createWorld(new WorldCreator(worldName));
			if (reset && getConfig().getBoolean("Worlds." + joinCommand + ".Reset World On Server Enable")) {
				wellavo.regenerateWorld(worldName);
			}
		}
	}

	public FileConfiguration getDataConfig() {
		return dataConfig;
	}

	// Every caller passes true, which writes config.yml to its file.
	public void updateConfig(boolean save) {
		if (save) {
			saveConfig();
		}
	}

	// Every caller passes true, which writes the data file.
	public void updateDataConfig(boolean save) {
		if (save) {
			try {
				dataConfig.save(dataFile);
			} catch (IOException e) {
				getServer().getLogger().severe("[WellaVo] Could not save " + dataFile + ": " + e.getMessage());
			}
		}
	}
}
