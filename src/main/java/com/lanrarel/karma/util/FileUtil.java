/*
 * Locates karma.yml in the data folder of the plugin registered as "Karma", looking the plugin up
 * through the server on every call, and creates the file empty when absent.
 */
package com.lanrarel.karma.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;

public class FileUtil {

    public static void checkFileExistance() throws IOException {
        if (!getFile().exists()) {
            getFile().createNewFile();
        }
    }

    public static File getFile() {
        return new File(getFileDir() + File.separator + "karma.yml");
    }

    private static File getFileDir() {
        return Bukkit.getServer().getPluginManager().getPlugin("Karma").getDataFolder();
    }

}
