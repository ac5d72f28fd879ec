package com.lanrarel.karma.util;

import com.lanrarel.karma.Karma;

import java.io.IOException;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores each player's karma under "players", keyed by UUID string. Each change is saved at once
 * and followed by the ban check.
 */
public class KarmaUtil {

    public YamlConfiguration karmaFile = new YamlConfiguration();

    private Karma karma;
    private int defaultKarma = 1000;

    /**
     * The util file in order to manipulate the data for the karma and parse in the file
     *
     * @param karma A reference to your main class
     */
    public KarmaUtil(Karma karma) {
        this.karma = karma;
    }

    /**
     * Changes the default karma values for all new players
     *
     * @param defaultValue The value to set as the default
     */
    public void setDefaultKarma(int defaultValue) {
        defaultKarma = defaultValue;
    }

    /**
     * The karma that new players start with
     *
     * @return The default karma value
     */
    public int getDefaultKarma() {
        return defaultKarma;
    }

    /**
     * Add Karma to a player
     *
     * @param playerUUID The player's UUID you are adding karma to
     * @param karma      The amount of karma you are adding
     * @return True if the karma file was saved
     */
    public boolean addKarma(UUID playerUUID, int karma) {
        // A player with no stored entry starts from defaultKarma: with a default of 1000, adding
        // 50 stores 1050.
        if (karmaFile.getConfigurationSection("players").contains(playerUUID.toString())) {
            int originalKarma = karmaFile.getConfigurationSection("players").getInt(playerUUID.toString());
            karmaFile.getConfigurationSection("players").set(playerUUID.toString(), originalKarma + karma);
        } else {
            karmaFile.getConfigurationSection("players").set(playerUUID.toString(), defaultKarma + karma);
        }
        try {
            karmaFile.save(FileUtil.getFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only after a successful save. The in-memory value has already changed either
        // way.
        performBan(playerUUID);
        return true;
    }

    /**
     * Retrieves the karma value for the UUID - Does not check for a nonexistant UUID - will return default karma
     *
     * @param playerUUID The player's UUID you are checking karma for
     * @return The karma value for the player
     */
    public int getKarma(UUID playerUUID) {
        if (karmaFile.getConfigurationSection("players").contains(playerUUID.toString())) {
            return karmaFile.getConfigurationSection("players").getInt(playerUUID.toString());
        } else {
            return defaultKarma;
        }
    }

    /**
     * Remove Karma from a player
     *
     * @param playerUUID The player's UUID you are removing karma from
     * @param karma      The amount of karma you are removing
     * @return True if the karma file was saved
     */
    public boolean removeKarma(UUID playerUUID, int karma) {
        // With no stored entry the amount is taken from defaultKarma: 1000 minus 1200 stores -200.
        if (karmaFile.getConfigurationSection("players").contains(playerUUID.toString())) {
            int originalKarma = karmaFile.getConfigurationSection("players").getInt(playerUUID.toString());
            karmaFile.getConfigurationSection("players").set(playerUUID.toString(), originalKarma - karma);
        } else {
            karmaFile.getConfigurationSection("players").set(playerUUID.toString(), defaultKarma - karma);
        }
        try {
            karmaFile.save(FileUtil.getFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        performBan(playerUUID);
        return true;
    }

    /**
     * Set karma for a player to a certain number
     *
     * @param playerUUID The player's UUID you are setting karma
     * @param karma      The amount of karma you are setting
     * @return True if the karma file was saved
     */
    public boolean setKarma(UUID playerUUID, int karma) {
        // Ignores defaultKarma and any previous value.
        karmaFile.getConfigurationSection("players").set(playerUUID.toString(), karma);
        try {
            karmaFile.save(FileUtil.getFile());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        performBan(playerUUID);
        return true;
    }

    /**
     * Bans a player with negative karma, or pardons a banned player whose karma is no longer negative
     *
     * @param playerUUID The player's UUID you are checking
     */
    public void performBan(UUID playerUUID) {
        OfflinePlayer p = this.karma.getServer().getOfflinePlayer(playerUUID);
        // Zero counts as good karma, so only negative values ban. A pardon happens only if the
        // name is currently banned.
        if (getKarma(playerUUID) >= 0) {
            if (karma.getServer().getBanList(BanList.Type.NAME).isBanned(p.getName())) {
                karma.getServer().getBanList(BanList.Type.NAME).pardon(p.getName());
                messageAdmin(ChatColor.GREEN + "Player " + p.getName() + " was unbanned for having good karma!");
            }
        } else if (getKarma(playerUUID) <= 0) {
            // A null expiry makes the name ban permanent. The player is kicked as well when
            // online.
            karma.getServer().getBanList(BanList.Type.NAME).addBan(p.getName(), "You have too much Bad Karma!", null, null);
            if (p.isOnline()) {
                Player player = (Player) p;
                player.kickPlayer(ChatColor.RED + "You have too much bad karma!");
            }
            messageAdmin(ChatColor.RED + "Player " + p.getName() + " was banned for having bad karma!");
        }
    }

    /**
     * Send a message to all admins online
     *
     * @param message The message the admins will receive
     */
    public void messageAdmin(String message) {
        // Scans all known players and messages the online ones holding any of the four pk
        // permissions.
        for (OfflinePlayer offlinePlayer : karma.getServer().getOfflinePlayers()) {
            if (offlinePlayer.isOnline()) {
                Player p = offlinePlayer.getPlayer();
                if (p.hasPermission("pk.give") || p.hasPermission("pk.take") || p.hasPermission("pk.list") || p.hasPermission("pk.set")) {
                    p.sendMessage(message);
                }
            }
        }
    }

}
