// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();

    boolean hasPlayedBefore();

    /** The online player, or null when offline. */
    Player getPlayer();
}
