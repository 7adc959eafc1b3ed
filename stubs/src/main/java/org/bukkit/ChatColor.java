// Stand-in for the Bukkit API's chat colours: the ones WellaVo uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("\u00A7.", "");
	}
}
