/*
 * Drives each job end to end through the server from ServerTest: commands are typed as a player
 * with type, moves are made with tp, and results are read back as the player's messages or as
 * config.yml and data.yml reloaded from disk by onDisk. Advent worlds are prepared with define,
 * and reload or restart enables WellaVo again so that the work it leaves for the next enable is
 * carried out. Each test starts from an emptied working folder, so tests share no files or worlds.
 */
package com.wellavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test for each job in JOBS.md, numbered as there. */
class JobsTest extends ServerTest {

	@Test
	void job01EnableWritesDefaultsCarriesOutTheReloadWorkAndResetsWorlds() throws Exception {
		// A fresh enable writes the default config.yml, and updateDataConfig(true) saves data.yml
		// even while it holds no keys.
		assertEquals("Server", onDisk("config.yml").getString("Server Name"));
		assertTrue(file("plugins/WellaVo/data.yml").exists());
		define("arena", "arena");
		// restart builds a new server with only "world" loaded, so the arena template and the
		// loaded arena world checked next can only come from WellaVo's enable.
		restart();
		assertTrue(file("plugins/WellaVo/Templates/arena/level.dat").exists());
		assertNotNull(Bukkit.getWorld("arena"));
		// The extra file marks a change made after the template was copied; regeneration from the
		// template must remove it.
		write("arena/extra.dat");
		plugin.getConfig().set("Worlds.arena.Reset World On Server Enable", true);
		// Saved because reload builds a new WellaVo instance, which reads config.yml from disk,
		// and loadAdventWorlds(true) checks this setting per join command.
		plugin.saveConfig();
		reload();
		assertFalse(file("arena/extra.dat").exists());
		assertNotNull(Bukkit.getWorld("arena"));
	}

	@Test
	void job02HelpMenuIsHeadedWithTheServerName() {
		// Only the in-memory config changes; the same plugin instance answers, so no save is
		// needed for the header to use it.
		plugin.getConfig().set("Server Name", "Advent");
		for (String command : new String[] { "wellavo", "wellavo help", "aw", "aw help" }) {
			List<String> told = type(alice, command);
			assertEquals("[WellaVo] --- Advent WellaVo Help ---", told.get(0), command);
			assertTrue(told.contains("[WellaVo] /aw regen - Regenerate an advent world"), command);
		}
	}

	@Test
	void job03AwForwardsUpToThreeArguments() {
		assertTrue(type(alice, "aw info").contains("[WellaVo] Name of world: world"));
		// The reply to set with one word too many names the expected count, while with two too
		// many the player is told nothing.
		assertEquals(List.of("[WellaVo] Arguments expected: 2"), type(alice, "aw set a b"));
		assertEquals(List.of(), type(alice, "aw set a b c"));
	}

	@Test
	void job04SetDefinesTheWorld() {
		// The op is in arena at (5, 70, -3), so the spawn stored for the join command arena takes
		// X 5 from that position.
		tp(alice, "arena", 5, 70, -3);
		assertTrue(type(alice, "aw set arena").contains("[WellaVo] Use '/join arena' to teleport to arena."));
		// Reading from disk shows /aw set saved both config.yml and data.yml, not only the copies
		// in memory.
		assertTrue(onDisk("config.yml").getBoolean("Worlds.arena.Enabled"));
		assertEquals("arena", onDisk("config.yml").getString("Worlds.arena.World Name"));
		assertEquals(1, onDisk("data.yml").getInt("Number of worlds"));
		assertEquals("arena", onDisk("data.yml").getString("World1.Join Command"));
		assertEquals("arena", onDisk("data.yml").getString("World1.Name"));
		assertEquals(5, onDisk("data.yml").getDouble("Teleport Spawns.arena.X"));
		// Still in arena, a second set is refused whatever join command it names.
		assertEquals(List.of("[WellaVo] This world is already an advent world."), type(alice, "aw set other"));
	}

	@Test
	void job05UnsetOfAMiddleWorldMovesTheLaterWorldsDown() {
		define("one", "first");
		define("two", "second");
		define("three", "third");
		// Unsetting the middle of three worlds must drop its config and spawn entries and move
		// World3 down to World2 with all its keys, so the count becomes 2 and World3 is gone.
		assertEquals("[WellaVo] second is no longer an advent world.", type(alice, "aw unset second").get(0));
		assertNull(onDisk("config.yml").getString("Worlds.second"));
		assertNull(onDisk("data.yml").getString("Teleport Spawns.second"));
		assertEquals(2, onDisk("data.yml").getInt("Number of worlds"));
		assertEquals("third", onDisk("data.yml").getString("World2.Join Command"));
		assertEquals("three", onDisk("data.yml").getString("World2.Name"));
		assertEquals("three", onDisk("data.yml").getString("World2.Template World"));
		assertTrue(onDisk("data.yml").getBoolean("World2.Undefined"));
		assertNull(onDisk("data.yml").getString("World3"));
		// /aw list then numbers the worlds by their new ids.
		List<String> list = type(alice, "aw list");
		assertTrue(list.containsAll(List.of("[WellaVo] #1 - one / first", "[WellaVo] #2 - three / third")));
	}

	@Test
	void job06ListNumbersTheAdventWorlds() {
		define("arena", "fight");
		define("maze", "run");
		// The first five lines are the header with the default Server Name, the count, one line
		// per id as world name / join command, and the closing rule; later lines are not checked.
		assertEquals(List.of("[WellaVo] --- Server WellaVo List ---", "[WellaVo] Number of valid advent worlds: 2",
				"[WellaVo] #1 - arena / fight", "[WellaVo] #2 - maze / run", "[WellaVo] -------------------------------"),
				type(alice, "wellavo list").subList(0, 5));
	}

	@Test
	void job07InfoTellsAboutTheWorld() {
		define("arena", "fight");
		// define leaves the op in "world", so before the teleport info reports a world that is not
		// an advent world.
		assertTrue(type(alice, "aw info").contains("[WellaVo] World is advent world: false"));
		tp(alice, "arena", 0, 0, 0);
		List<String> told = type(alice, "aw info");
		assertTrue(told.contains("[WellaVo] Advent world enabled: true"));
		// The permission node is built from the join command fight, not from the world name arena.
		assertTrue(told.contains("[WellaVo] Permission node to join: wellavo.join.fight"));
		assertTrue(told.contains("[WellaVo] Use '/join fight' to join arena."));
	}

	@Test
	void job08SetLobbyStoresTheSpawnAndEnablesTheLobby() {
		// The lobby spawn comes from the player's position, so Z is stored as 2.
		tp(alice, "hub", 1, 65, 2);
		assertEquals("[WellaVo] Set hub as the lobby!", type(alice, "aw setlobby").get(0));
		assertTrue(onDisk("config.yml").getBoolean("Lobby.Enabled"));
		assertEquals("hub", onDisk("data.yml").getString("Teleport Spawns.Lobby.World"));
		assertEquals(2, onDisk("data.yml").getDouble("Teleport Spawns.Lobby.Z"));
		// The reply names the /wellavo form even though /aw was typed.
		assertEquals("[WellaVo] /wellavo setlobby", type(alice, "aw setlobby extra").get(0));
	}

	@Test
	void job09SetSpawnForTheAdventWorldOrTheLobby() {
		define("arena", "fight");
		tp(alice, "arena", 7, 80, 9);
		// setspawn picks its target from the player's world: an advent world's spawn is stored
		// under its join command, fight here.
		assertEquals("[WellaVo] Spawn set for arena.", type(alice, "aw setspawn").get(0));
		assertEquals(7, onDisk("data.yml").getDouble("Teleport Spawns.fight.X"));
		tp(alice, "hub", 1, 65, 2);
		type(alice, "aw setlobby");
		tp(alice, "hub", 3, 65, 2);
		// In the lobby world the lobby spawn is overwritten, X moving from 1 to 3; any other world
		// is refused.
		assertEquals("[WellaVo] Lobby spawn set in hub.", type(alice, "aw setspawn").get(0));
		assertEquals(3, onDisk("data.yml").getDouble("Teleport Spawns.Lobby.X"));
		tp(alice, "maze", 0, 0, 0);
		assertEquals("[WellaVo] This world isn't an advent world!", type(alice, "aw setspawn").get(0));
	}

	@Test
	void job10SaveTemplateCopiesTheWorldOnReload() throws Exception {
		// maze is loaded by tp but is not an advent world; savetemplate only queues it in data.yml
		// for the next enable.
		tp(alice, "maze", 0, 0, 0);
		assertTrue(type(alice, "aw savetemplate").contains("[WellaVo] Reload the server for this to take effect."));
		assertEquals("maze", onDisk("data.yml").getString("Template Worlds To Create.World1.Name"));
		// The op leaves maze first, because copying a template unloads the source world and this
		// server refuses to unload a world with players in it.
		tp(alice, "world", 0, 0, 0);
		reload();
		assertTrue(file("plugins/WellaVo/Templates/maze/level.dat").exists());
		assertEquals(0, onDisk("data.yml").getInt("Number Of Template Worlds To Create"));
		tp(alice, "pit", 0, 0, 0);
		type(alice, "aw savetemplate");
		// After restart pit is not loaded before the enable, as only "world" is, and its template
		// must still be copied.
		restart();
		assertTrue(file("plugins/WellaVo/Templates/pit/level.dat").exists());
	}

	@Test
	void job11SetWorldTemplate() throws Exception {
		define("maze", "run");
		define("arena", "fight");
		// The reload copies templates for both defined worlds, so a maze template exists before
		// arena, World2 as it was defined second, is pointed at it.
		reload();
		tp(alice, "arena", 0, 0, 0);
		assertEquals("[WellaVo] Set 'maze' as the template world for arena.", type(alice, "aw setworldtemplate maze").get(0));
		assertEquals("maze", onDisk("data.yml").getString("World2.Template World"));
	}

	@Test
	void job12DeleteTemplate() throws Exception {
		define("arena", "fight");
		reload();
		assertEquals("[WellaVo] Deleted the template arena.", type(alice, "aw deletetemplate arena").get(0));
		// The whole Templates/arena folder that the reload copied is removed.
		assertFalse(file("plugins/WellaVo/Templates/arena").exists());
	}

	@Test
	void job13RegenReplacesTheWorldWithItsTemplate() throws Exception {
		define("arena", "fight");
		reload();
		write("arena/extra.dat");
		// regen takes the join command and must replace the arena folder with its template,
		// dropping the extra file while level.dat stays, then load the world again.
		assertTrue(type(alice, "aw regen fight").contains("[WellaVo] Regeneration for arena is complete."));
		assertFalse(file("arena/extra.dat").exists());
		assertTrue(file("arena/level.dat").exists());
		assertNotNull(Bukkit.getWorld("arena"));
		// Unloading first, which succeeds since the op is in "world", shows regenerateWorld also
		// works on an unloaded world and loads it afterwards.
		server.unloadWorld(Bukkit.getWorld("arena"), true);
		new Variables(plugin).regenerateWorld("arena");
		assertNotNull(Bukkit.getWorld("arena"));
	}

	@Test
	void job14JoinTeleportsToTheSpawn() throws Exception {
		define("arena", "fight");
		reload();
		Player bob = server.login("Bob", false);
		// The non-op needs only the node for the join command; the Z of -3 checked next is the
		// spawn define stored from (5, 70, -3).
		bob.addPermission("wellavo.join.fight");
		type(bob, "join fight");
		assertEquals("arena", bob.getWorld().getName());
		assertEquals(-3, bob.getLocation().getZ());
	}

	@Test
	void job15LobbyTeleportsToTheLobbySpawn() {
		tp(alice, "hub", 1, 65, 2);
		type(alice, "aw setlobby");
		Player bob = server.login("Bob", false);
		bob.addPermission("wellavo.lobby");
		type(bob, "lobby");
		assertEquals("hub", bob.getWorld().getName());
		// Y 65 is the lobby spawn set from (1, 65, 2), not the 64 of the login spawn.
		assertEquals(65, bob.getLocation().getY());
	}

	@Test
	void job16ConsoleIsRefused() {
		for (String command : new String[] { "wellavo", "aw list", "join fight", "lobby" }) {
			List<String> told = new ArrayList<String>();
			// This sender only collects messages with colour codes stripped; it is not a Player,
			// so each command must answer first with the console refusal.
			server.dispatchCommand(message -> told.add(ChatColor.stripColor(message)), command);
			assertEquals("[WellaVo] Commands cannot run from the console.", told.get(0));
		}
	}

	@Test
	void job17FullWorldDeniesEntryWithoutBypass() {
		define("arena", "fight");
		// A maximum of 1 makes arena full once one player is in it.
		plugin.getConfig().set("Worlds.fight.Maximum Players For World", 1);
		Player bob = server.login("Bob", false);
		Player carol = server.login("Carol", false);
		tp(bob, "arena", 0, 0, 0);
		// The refused teleport answers false and leaves the player in "world".
		assertFalse(tp(carol, "arena", 0, 0, 0));
		assertEquals("[WellaVo] You can not enter this world because it is full.", carol.getMessages().get(0));
		assertEquals("world", carol.getWorld().getName());
		// The general bypass node lets the same teleport through.
		carol.addPermission("wellavo.bypass");
		assertTrue(tp(carol, "arena", 0, 0, 0));
	}

	@Test
	void job18JoiningPlayersGoToTheLobby() {
		tp(alice, "hub", 1, 65, 2);
		type(alice, "aw setlobby");
		Player bob = server.login("Bob", false);
		// A new login is placed at the spawn of "world" by the server and is expected to be moved
		// to hub and greeted once.
		assertEquals("hub", bob.getWorld().getName());
		assertEquals(List.of("[WellaVo] Welcome to the lobby!"), bob.getMessages());
	}

	@Test
	void job19TeleportMessagesOncePerWindow() {
		Player bob = server.login("Bob", false);
		tp(bob, "arena", 0, 0, 0);
		tp(bob, "world", 0, 0, 0);
		// The second teleport falls inside the message window and adds nothing; after 40 ticks a
		// move within the same world is announced with the "in" wording.
		assertEquals(List.of("[WellaVo] Teleporting to arena..."), bob.getMessages());
		server.getScheduler().tick(40);
		tp(bob, "world", 1, 0, 0);
		assertEquals("[WellaVo] Teleporting in world...", bob.getMessages().get(1));
	}

	@Test
	void job20LeavingTheLastPlayerRegeneratesTheWorld() throws Exception {
		define("arena", "fight");
		reload();
		Player bob = server.login("Bob", false);
		Player carol = server.login("Carol", false);
		tp(bob, "arena", 0, 0, 0);
		tp(carol, "arena", 0, 0, 0);
		write("arena/extra.dat");
		// With one of two players gone the extra file survives; only the last player leaving must
		// regenerate arena, reload it and tell the op in "world".
		tp(carol, "world", 0, 0, 0);
		assertTrue(file("arena/extra.dat").exists());
		tp(bob, "world", 0, 0, 0);
		assertFalse(file("arena/extra.dat").exists());
		assertTrue(file("arena/level.dat").exists());
		assertTrue(alice.getMessages().contains("[WellaVo] Regeneration for arena is complete."));
		assertNotNull(Bukkit.getWorld("arena"));
	}
}
