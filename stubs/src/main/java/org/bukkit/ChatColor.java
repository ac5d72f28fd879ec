// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

/** Each colour prints as § and its Minecraft colour code. */
public enum ChatColor {
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
