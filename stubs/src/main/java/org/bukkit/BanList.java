// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit;

import java.util.Date;

public interface BanList {

    enum Type { NAME }

    boolean isBanned(String target);

    /** A null expiry bans for good. */
    void addBan(String target, String reason, Date expires, String source);

    void pardon(String target);
}
