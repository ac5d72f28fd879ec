// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {

    /** Each @EventHandler method of the listener is called with the events it takes. */
    void registerEvents(Listener listener, JavaPlugin plugin);

    /** The plug-in registered under this name, or null. */
    JavaPlugin getPlugin(String name);
}
