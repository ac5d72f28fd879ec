package com.lanrarel.karma;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class KarmaListener implements Listener {

    public Karma karma;

    public KarmaListener(Karma karma) {
        this.karma = karma;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // First-time joiners get the configured default-karma stored, and this call also saves the
        // file and runs the ban check.
        if (!event.getPlayer().hasPlayedBefore()) karma.karmaUtil.setKarma(event.getPlayer().getUniqueId(), karma.karmaUtil.getDefaultKarma());
    }

}
