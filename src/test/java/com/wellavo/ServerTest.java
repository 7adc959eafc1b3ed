package com.wellavo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server in an empty folder, enables WellaVo from plugin.yml and logs in Alice, an op. */
abstract class ServerTest {

	Server server;
	WellaVo plugin;
	Player alice;

	@BeforeEach
	void startServer() throws Exception {
		File home = new File(System.getProperty("user.dir"));
		assertEquals("test-server", home.getName(), "the tests run in target/test-server");
		try (Stream<Path> paths = Files.walk(home.toPath())) {
			paths.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(home.toPath())).forEach(path -> path.toFile().delete());
		}
		server = new Server();
		plugin = (WellaVo) server.loadPlugin(getClass().getClassLoader());
		alice = server.login("Alice", true);
	}

	/** A new server in the same folder: only "world" is loaded before WellaVo is enabled. */
	void restart() throws Exception {
		server.disablePlugins();
		server = new Server();
		plugin = (WellaVo) server.loadPlugin(getClass().getClassLoader());
	}

	void reload() throws Exception {
		server.disablePlugins();
		plugin = (WellaVo) server.loadPlugin(getClass().getClassLoader());
	}

	/** What the player is told in answer to the command line. */
	List<String> type(Player player, String commandLine) {
		player.getMessages().clear();
		server.dispatchCommand(player, commandLine);
		return new ArrayList<String>(player.getMessages());
	}

	boolean tp(Player player, String world, double x, double y, double z) {
		return player.teleport(new Location(server.createWorld(new WorldCreator(world)), x, y, z));
	}

	/** Alice defines the world as an advent world from (5, 70, -3) and goes back to "world". */
	void define(String world, String joinCommand) {
		tp(alice, world, 5, 70, -3);
		type(alice, "aw set " + joinCommand);
		tp(alice, "world", 0, 64, 0);
	}

	FileConfiguration onDisk(String file) {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), file));
	}

	static File file(String path) {
		return new File(path);
	}

	static void write(String path) throws IOException {
		Files.writeString(file(path).toPath(), "data");
	}
}
