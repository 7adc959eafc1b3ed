// Stand-in for the server's console: started in a server folder, it loads the plug-in jars in
// plugins/ and "world" (and the worlds named as arguments), then reads one line at a time:
//   login <player> [op] | perm <player> <node> | tp <player> <world> [x y z [yaw pitch]]
//   <player> /<command line> | quit <player> | wait <ticks> | reload | stop
// Any other line is typed at the console as a command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Console {

	private final Server server = new Server();
	private final List<URLClassLoader> loaders = new ArrayList<URLClassLoader>();

	public static void main(String[] args) throws Exception {
		Console console = new Console();
		for (String world : args) {
			console.server.createWorld(new WorldCreator(world));
		}
		console.loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				console.run(line.trim().split(" +"), line.trim());
			} catch (Exception e) {
				console.server.print("console", "error: " + e);
			}
		}
		console.server.disablePlugins();
	}

	private void loadPlugins() throws Exception {
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			loaders.add(loader);
			server.loadPlugin(loader);
		}
	}

	private void run(String[] words, String line) throws Exception {
		switch (words[0]) {
		case "" -> {
		}
		case "login" -> server.login(words[1], words.length > 2 && words[2].equals("op"));
		case "perm" -> player(words[1]).addPermission(words[2]);
		case "quit" -> server.quit(player(words[1]));
		case "wait" -> server.getScheduler().tick(Long.parseLong(words[1]));
		case "reload" -> {
			server.disablePlugins();
			for (URLClassLoader loader : loaders) {
				loader.close();
			}
			loaders.clear();
			loadPlugins();
		}
		case "tp" -> {
			Location to = new Location(server.createWorld(new WorldCreator(words[2])), coordinate(words, 3, 0),
					coordinate(words, 4, 64), coordinate(words, 5, 0));
			to.setYaw((float) coordinate(words, 6, 0));
			to.setPitch((float) coordinate(words, 7, 0));
			player(words[1]).teleport(to);
		}
		default -> {
			if (words.length > 1 && words[1].startsWith("/")) {
				type(player(words[0]), line.substring(line.indexOf('/') + 1));
			} else {
				type(server.getConsoleSender(), line);
			}
		}
		}
	}

	private void type(CommandSender sender, String commandLine) {
		if (!server.dispatchCommand(sender, commandLine)) {
			sender.sendMessage("Unknown command.");
		}
	}

	private Player player(String name) {
		for (Player player : server.getOnlinePlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("no player " + name + " is online");
	}

	private static double coordinate(String[] words, int index, double otherwise) {
		return words.length > index ? Double.parseDouble(words[index]) : otherwise;
	}
}
