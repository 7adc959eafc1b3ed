// Stand-in for the Minecraft server behind the Bukkit API's Server: worlds are folders in the
// working directory, players are what the stand-in console types for them, and plug-ins are
// loaded from their plugin.yml. Not a game server: nothing is simulated beyond what WellaVo uses.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Player> onlinePlayers = new ArrayList<Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Logger logger = Logger.getAnonymousLogger();

	/** Starts a server in the working directory, with the default world "world" loaded. */
	public Server() {
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("log", record.getLevel() + " " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	/** Prints a line that concerns whom (a player, the console, the log), without colour codes. */
	public void print(String whom, String line) {
		System.out.println("[" + whom + "] " + ChatColor.stripColor(line));
	}

	public Logger getLogger() {
		return logger;
	}

	public File getWorldContainer() {
		return new File(System.getProperty("user.dir"));
	}

	/** As the API asks a name that isn't null, a null name is refused. */
	public World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("a world's name is needed");
		}
		return worlds.get(name);
	}

	/** Loads the world from its folder, making the folder with a level.dat when it is missing. */
	public World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			File levelDat = new File(new File(getWorldContainer(), creator.name()), "level.dat");
			try {
				if (!levelDat.exists()) {
					levelDat.getParentFile().mkdirs();
					Files.writeString(levelDat.toPath(), creator.name());
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			world = new World(creator.name());
			worlds.put(creator.name(), world);
			logger.info("Loaded world " + creator.name());
		}
		return world;
	}

	/** Refuses the default world and a world with players in it. */
	public boolean unloadWorld(World world, boolean save) {
		if (world == null || world.getName().equals("world") || !world.getPlayers().isEmpty()) {
			return false;
		}
		logger.info("Unloaded world " + world.getName());
		return worlds.remove(world.getName()) != null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<Player>(onlinePlayers);
	}

	/** A player joins the server at the spawn of "world". */
	public Player login(String name, boolean op) {
		Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0));
		onlinePlayers.add(player);
		logger.info(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		onlinePlayers.remove(player);
		logger.info(player.getName() + " left the game");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Runs the command named by the line's first word for the sender; when its executor returns
	 * false the sender gets the usage text. Answers false when no such command is known.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
				&& !command.getUsage().isEmpty()) {
			for (String line : command.getUsage().replace("<command>", words[0]).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return true;
	}

	/** Loads the plug-in whose plugin.yml the loader holds, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IOException("no plugin.yml");
			}
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description
				.getOrDefault("commands", new HashMap<String, Object>());
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			List<String> aliases = (List<String>) entry.getValue().getOrDefault("aliases", new ArrayList<String>());
			PluginCommand command = new PluginCommand(String.valueOf(entry.getValue().getOrDefault("usage", "")));
			commands.put(entry.getKey().toLowerCase(), command);
			for (String alias : aliases) {
				commands.put(alias.toLowerCase(), command);
			}
		}
		logger.info("Enabling " + plugin.getName() + " v" + description.get("version"));
		plugin.onEnable();
		plugins.add(plugin);
		return plugin;
	}

	/** Disables every plug-in: its listeners and commands are gone; worlds and players stay. */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			logger.info("Disabling " + plugin.getName());
			pluginManager.disablePlugin(plugin);
		}
		plugins.clear();
		commands.clear();
	}
}
