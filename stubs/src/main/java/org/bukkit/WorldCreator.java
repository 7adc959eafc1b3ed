// Stand-in for the Bukkit API's WorldCreator: a world is named and loaded from its folder.
package org.bukkit;

public class WorldCreator {

	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
