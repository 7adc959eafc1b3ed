/*
 * Checks the rules the jobs rest on through the same helpers as JobsTest: world id look-ups in
 * Variables, the reload that takes in newly defined worlds, the folder copy that builds templates,
 * and the refusals for template names, permissions, argument counts, unknown or disabled worlds,
 * full worlds and message cool-downs. State is read back from the files on disk or from the
 * messages a player receives.
 */
package com.wellavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends ServerTest {

	@Test
	void worldIdLookUps() {
		define("arena", "fight");
		define("maze", "run");
		Variables wellavo = new Variables(plugin);
		// Look-ups ignore case, and an id is found only by the matching key: maze is a world name,
		// not a join command, so looking it up as a join command gives 0.
		assertEquals(2, wellavo.getWorldIDFromJoinCommand("RUN"));
		assertEquals(2, wellavo.getWorldIDFromWorldName("Maze"));
		assertEquals(0, wellavo.getWorldIDFromJoinCommand("maze"));
		assertTrue(wellavo.worldIsWellaVo("ARENA"));
		assertFalse(wellavo.worldIsWellaVo("world"));
		assertEquals(2, wellavo.getNumberOfWorldIds());
		// With World1 removed the count is 0 even though World2 remains and Number of worlds is
		// still 2, so the count depends on World1 being present.
		plugin.getDataConfig().set("World1", null);
		assertEquals(0, wellavo.getNumberOfWorldIds());
	}

	@Test
	void definingAWorldKicksItsPlayersOnReloadAndLogsHowMany() throws Exception {
		List<String> log = new ArrayList<String>();
		// The filter collects each log message; add returns true, so records still reach the
		// server's handler.
		server.getLogger().setFilter(record -> log.add(record.getMessage()));
		Player bob = server.login("Bob", false);
		// A player left in arena when it is defined must be kicked by the reload that copies
		// arena, and the count logged.
		tp(bob, "arena", 0, 0, 0);
		define("arena", "fight");
		reload();
		assertTrue(log.contains("[WellaVo] Kicked 1 players from arena."));
		assertFalse(server.getOnlinePlayers().contains(bob));
		assertTrue(file("plugins/WellaVo/Templates/arena/level.dat").exists());
	}

	@Test
	void copyFolderLeavesOutUidAndSessionFiles() throws Exception {
		new File("source/region").mkdirs();
		// uid.dat and session.dat must be left out at every depth, region/uid.dat included, while
		// other files and subfolders are copied.
		for (String name : new String[] { "level.dat", "uid.dat", "session.dat", "region/r.0.0.mca", "region/uid.dat" }) {
			write("source/" + name);
		}
		new Variables(plugin).copyFolder(file("source"), file("copy"));
		assertTrue(file("copy/level.dat").exists());
		assertTrue(file("copy/region/r.0.0.mca").exists());
		assertFalse(file("copy/uid.dat").exists());
		assertFalse(file("copy/session.dat").exists());
		assertFalse(file("copy/region/uid.dat").exists());
	}

	@Test
	void templateNamesThatLeadOutOfTemplatesAreRefused() throws Exception {
		define("arena", "fight");
		reload();
		tp(alice, "arena", 0, 0, 0);
		// None of these names a template folder inside Templates; both commands must refuse them
		// as missing and leave World1's template, the arena copy and the default world untouched.
		for (String name : new String[] { "..", ".", "../Templates", "../../world" }) {
			assertEquals("[WellaVo] The template '" + name + "' doesn't exist!", type(alice, "aw setworldtemplate " + name).get(0));
			assertEquals("[WellaVo] That template world doesn't exist!", type(alice, "aw deletetemplate " + name).get(0));
		}
		assertEquals("arena", plugin.getDataConfig().getString("World1.Template World"));
		assertTrue(file("plugins/WellaVo/Templates/arena/level.dat").exists());
		assertTrue(file("world/level.dat").exists());
	}

	@Test
	void commandsWithoutPermissionAreRefused() {
		Player bob = server.login("Bob", false);
		for (String command : new String[] { "set a", "unset a", "setlobby", "regen a", "list", "setspawn", "savetemplate",
				"setworldtemplate a", "deletetemplate a", "info" }) {
			// The non-op holds no nodes, so every subcommand, /join and /lobby are refused;
			// wellavo.list alone then opens /aw list, whose second line shows 0 worlds.
			assertEquals("[WellaVo] You don't have permission to do this!", type(bob, "aw " + command).get(0), command);
		}
		assertEquals("[WellaVo] You don't have permission to do this!", type(bob, "join fight").get(0));
		assertEquals("[WellaVo] You don't have permission to do this!", type(bob, "lobby").get(0));
		bob.addPermission("wellavo.list");
		assertEquals("[WellaVo] Number of valid advent worlds: 0", type(bob, "aw list").get(1));
	}

	@Test
	void wrongNumbersOfArgumentsAreRefused() {
		// A missing argument first gives the usage line, then the expected count.
		assertEquals(List.of("[WellaVo] /wellavo set <join command>", "[WellaVo] Arguments expected: 2"), type(alice, "aw set").subList(0, 2));
		assertEquals("[WellaVo] Arguments expected: 1", type(alice, "aw help me").get(0));
		for (String command : new String[] { "aw unset", "aw regen", "aw setworldtemplate", "aw deletetemplate", "aw list x",
				"aw info x", "aw setspawn x", "aw savetemplate x", "join", "lobby x" }) {
			List<String> told = type(alice, command);
			// Only the second reply line is checked for these commands.
			assertTrue(told.get(1).startsWith("[WellaVo] Arguments expected: "), command);
		}
	}

	@Test
	void unknownDisabledAndTemplatelessWorldsAreRefused() {
		define("arena", "fight");
		assertEquals("[WellaVo] This world isn't an advent world!", type(alice, "join nowhere").get(0));
		assertEquals("[WellaVo] This world isn't an advent world!", type(alice, "aw unset nowhere").get(0));
		// An unknown join command leaves regen with no world name, and the reply shows it as null.
		assertEquals("[WellaVo] The world 'null' doesn't exist!", type(alice, "aw regen nowhere").get(0));
		// arena is defined but no reload has copied its template yet, so regen stops there.
		assertEquals("[WellaVo] The template 'arena' doesn't exist!", type(alice, "aw regen fight").get(0));
		assertEquals("[WellaVo] This world isn't an advent world!", type(alice, "aw setworldtemplate arena").get(0));
		assertEquals("[WellaVo] A lobby world hasn't been defined!", type(alice, "lobby").get(0));
		// Disabling fight in the in-memory config refuses join and regen and shows in info without
		// a reload.
		plugin.getConfig().set("Worlds.fight.Enabled", false);
		assertEquals("[WellaVo] This world has been disabled!", type(alice, "join fight").get(0));
		assertEquals("[WellaVo] This world has been disabled!", type(alice, "aw regen fight").get(0));
		tp(alice, "arena", 0, 0, 0);
		assertTrue(type(alice, "aw info").contains("[WellaVo] Advent world enabled: false"));
	}

	@Test
	void fullWorldLetsInOpsAndTheWorldsBypassNode() {
		define("arena", "fight");
		plugin.getConfig().set("Worlds.fight.Maximum Players For World", 1);
		Player bob = server.login("Bob", false);
		tp(bob, "arena", 0, 0, 0);
		// With a maximum of 1 and one player in arena the op still enters; a bypass node for
		// another world doesn't help, the node named by the world arena (not the join command)
		// does, and a player already inside may move within the world.
		assertTrue(tp(alice, "arena", 0, 0, 0));
		Player carol = server.login("Carol", false);
		carol.addPermission("wellavo.bypass.elsewhere");
		assertFalse(tp(carol, "arena", 0, 0, 0));
		carol.addPermission("wellavo.bypass.arena");
		assertTrue(tp(carol, "arena", 0, 0, 0));
		assertTrue(tp(bob, "arena", 1, 0, 0));
	}

	@Test
	void lobbyMessageCooldownIsHundredTicksOrFortyWithTeleportMessages() {
		tp(alice, "hub", 0, 0, 0);
		type(alice, "aw setlobby");
		plugin.getConfig().set("Teleport Message Enabled", false);
		Player bob = server.login("Bob", false);
		// With teleport messages off the lobby greeting repeats after 100 ticks: the login
		// greeting opens the window, a move at tick 99 is silent and one at tick 100 greets again.
		server.getScheduler().tick(99);
		tp(bob, "hub", 1, 0, 0);
		assertEquals(1, bob.getMessages().size());
		server.getScheduler().tick(1);
		tp(bob, "hub", 2, 0, 0);
		assertEquals(2, bob.getMessages().size());
		plugin.getConfig().set("Teleport Message Enabled", true);
		// With them on the window is 40 ticks, so the move at tick 100 adds nothing and the one at
		// tick 140 gives the third greeting.
		tp(bob, "hub", 3, 0, 0);
		server.getScheduler().tick(40);
		tp(bob, "hub", 4, 0, 0);
		assertEquals(List.of("[WellaVo] Welcome to the lobby!", "[WellaVo] Welcome to the lobby!", "[WellaVo] Welcome to the lobby!"),
				bob.getMessages());
	}
}
