package com.lanrarel.karma.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class Utils {

    /**
     * Writes config.yml with the karma that a player with nothing stored starts from.
     *
     * @param dataFolder The plugin's data folder
     */
    public static void createConfig(File dataFolder) throws IOException {
        YamlConfiguration config = new YamlConfiguration();
        config.set("default-karma", 1000);
        config.save(new File(dataFolder, "config.yml"));
    }

    /**
     * Checks that the text is an int in the radix, so Integer.parseInt will not throw on it
     *
     * @param s     The text to check
     * @param radix The radix, 10 for decimal
     * @return True if the text is an int
     */
    public static boolean isInteger(String s, int radix) {
        try {
            Integer.parseInt(s, radix);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
