// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command from plugin.yml. With no executor set, the plug-in's own onCommand serves it. */
public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return (executor != null ? executor : owner).onCommand(sender, this, label, args);
    }
}
