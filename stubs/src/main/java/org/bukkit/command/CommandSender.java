// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {

    /** Sends each message as a line of its own. */
    void sendMessage(String... messages);

    boolean hasPermission(String name);

    boolean isOp();
}
