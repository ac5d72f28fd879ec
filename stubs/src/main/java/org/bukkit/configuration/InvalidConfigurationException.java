// A stand-in for the Bukkit API, which no registry here serves: only what the plug-in calls.
package org.bukkit.configuration;

/** The text read is not YAML, or not a map of keys at its top. */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
