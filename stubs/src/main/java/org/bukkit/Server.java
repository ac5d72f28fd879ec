// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    /** Gives null for a player this server never saw. */
    OfflinePlayer getOfflinePlayer(UUID id);

    /** Gives null for a player this server never saw. */
    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer[] getOfflinePlayers();

    BanList getBanList(BanList.Type type);

    PluginCommand getPluginCommand(String name);
}
