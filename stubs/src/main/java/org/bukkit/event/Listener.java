// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.event;

public interface Listener {
}
