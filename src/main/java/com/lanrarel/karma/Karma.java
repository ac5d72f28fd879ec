/*
 * Plugin entry point that, on enable, prepares the data folder, config.yml and karma.yml and loads
 * stored karma into the shared KarmaUtil. It then registers CommandKarma and KarmaListener, which
 * both reach karma data through this object's karmaUtil field. Setup failures are logged and
 * enabling continues with whatever was loaded.
 */
package com.lanrarel.karma;

import com.lanrarel.karma.util.FileUtil;
import com.lanrarel.karma.util.KarmaUtil;
import com.lanrarel.karma.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.java.JavaPlugin;

public class Karma extends JavaPlugin {
    public File dataFile = this.getDataFolder();
    /**
     * Package-private so CommandKarma and KarmaListener in this package can use the same instance.
     */
    KarmaUtil karmaUtil;

    public void onEnable() {
        File config = new File(getDataFolder() + File.separator + "config.yml");

        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdirs();
            this.getLogger().info("Created Data Folder");
        }
        karmaUtil = new KarmaUtil(this);
        try {
            if (!config.exists()) Utils.createConfig(this.getDataFolder());
            // default-karma falls back to 1000 when the key is missing; if creating config.yml
            // throws, this line and the karma.yml check are skipped.
            karmaUtil.setDefaultKarma(this.getConfig().getInt("default-karma", 1000));
            FileUtil.checkFileExistance();
        } catch (IOException e) {
            this.getLogger().log(Level.SEVERE, "Failed to load the directory for the karma files! This could result in errors when used!");
            e.printStackTrace();
        }

        try {
            karmaUtil.karmaFile.load(FileUtil.getFile());
        } catch (FileNotFoundException e) {
            this.getLogger().log(Level.SEVERE, "Failed to load the karma files! This could result in errors when used!");
        } catch (InvalidConfigurationException | IOException e) {
            e.printStackTrace();
        }
        // Every KarmaUtil lookup goes through the "players" section, so it is created when
        // absent, even if the load failed.
        if (!karmaUtil.karmaFile.contains("players")) {
            karmaUtil.karmaFile.createSection("players");
        }

        getCommand("karma").setExecutor(new CommandKarma(this));

        this.getServer().getPluginManager().registerEvents(new KarmaListener(this), this);

        this.getLogger().log(Level.INFO, "Karma has been loaded!");
    }

    /**
     * Bukkit routes a plugin command here only when it has no executor of its own; "karma" gets
     * one in onEnable, and this reports any other command as handled without acting.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        return true;
    }
}
