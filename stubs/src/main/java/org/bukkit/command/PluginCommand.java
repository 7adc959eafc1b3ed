// Stand-in for a command declared in a plug-in's plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, String usage, List<String> aliases) {
		super(name, usage, aliases);
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
