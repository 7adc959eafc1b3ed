// Stand-in for the Bukkit API's CommandSender: whoever types a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
