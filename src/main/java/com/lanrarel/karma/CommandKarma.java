/*
 * Handles the /karma command by dispatching on the argument count. Three arguments run give, take
 * or set, either against one named player or, with "*", against every UUID stored under the
 * players section of karma.yml. One argument runs list or view. All karma reads and writes go
 * through the plugin's KarmaUtil, whose add, remove and set methods save the file and run the ban
 * check after each change. Any unmatched or unpermitted input gets the sender's usage lines from
 * PermissionUtil.
 */
package com.lanrarel.karma;

import com.lanrarel.karma.util.PermissionUtil;
import com.lanrarel.karma.util.Utils;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandKarma implements CommandExecutor {

    private Karma karma;

    public CommandKarma(Karma karma) {
        this.karma = karma;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
        // Built for every call, so the help shown lists only the subcommands this sender may run.
        String[] usages = PermissionUtil.getUsages(sender);
        if (cmd.getName().equalsIgnoreCase("karma") || cmd.getName().equalsIgnoreCase("k")) {
            if (args.length == 3) {
                // The permission check is part of the condition, so a sender without pk.give who
                // is not op falls through the else chain to the usage lines and sees no denial
                // message.
                if (args[0].equalsIgnoreCase("give") && PermissionUtil.canAddKarma(sender)) {
                    //A single player unless "*" targets everyone
                    if (!args[1].equalsIgnoreCase("*")) {
                        OfflinePlayer p = karma.getServer().getOfflinePlayer(args[1]);
                        if (p != null) {
                            //See if the amount is an integer
                            if (Utils.isInteger(args[2], 10)) {
                                // A false return means saving karma.yml failed; addKarma has
                                // already changed the in-memory value before saving, and the
                                // method stops here without the success message.
                                if (!karma.karmaUtil.addKarma(p.getUniqueId(), Integer.parseInt(args[2]))) {
                                    sender.sendMessage(ChatColor.RED + "Unable to save karma file!");
                                    return true;
                                }
                                // The confirmation echoes the typed amount, not the stored total:
                                // "give Steve 50" for a player with no entry stores default-karma
                                // + 50, which is 1050 with the default 1000, yet reports 50.
                                sender.sendMessage(ChatColor.GREEN + "Gave " + args[2] + " karma to " + args[1]);
                            } else {
                                sender.sendMessage(ChatColor.RED + "" + args[2] + " is not a number!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.RED + "Invalid Name!");
                        }
                    } else {
                        //See if the amount is an integer
                        if (Utils.isInteger(args[2], 10)) {
                            // Only players already stored in the section are affected, and each
                            // key is parsed as a UUID. getKeys(true) also returns nested paths, so
                            // the section must hold only UUID-named entries. Each call saves the
                            // whole file and runs the ban check for that player.
                            for (String s : karma.karmaUtil.karmaFile.getConfigurationSection("players").getKeys(true)) {
                                karma.karmaUtil.addKarma(UUID.fromString(s), Integer.parseInt(args[2]));
                            }
                            sender.sendMessage(ChatColor.GREEN + "Gave " + args[2] + " karma to everyone");
                        } else {
                            sender.sendMessage(ChatColor.RED + args[2] + " Is not a number!");
                        }
                    }
                } else if (args[0].equalsIgnoreCase("take") && PermissionUtil.canRemoveKarma(sender)) {
                    //A single player unless "*" targets everyone
                    if (!args[1].equalsIgnoreCase("*")) {
                        OfflinePlayer p = karma.getServer().getOfflinePlayer(args[1]);
                        if (p != null) {
                            //See if the amount is an integer
                            if (Utils.isInteger(args[2], 10)) {
                                // removeKarma subtracts from the stored value, or from
                                // default-karma when there is none. For example, taking 1200 from
                                // a new player with default 1000 stores -200, which performBan
                                // turns into a ban and a kick if online.
                                if (!karma.karmaUtil.removeKarma(p.getUniqueId(), Integer.parseInt(args[2]))) {
                                    sender.sendMessage(ChatColor.RED + "Unable to save karma file!");
                                    return true;
                                }
                                sender.sendMessage(ChatColor.RED + "Took " + args[2] + " karma from " + args[1]);
                            } else {
                                sender.sendMessage(ChatColor.RED + "" + args[2] + " is not a number!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.RED + "Invalid Name!");
                        }
                    } else {
                        //See if the amount is an integer
                        if (Utils.isInteger(args[2], 10)) {
                            for (String s : karma.karmaUtil.karmaFile.getConfigurationSection("players").getKeys(true)) {
                                karma.karmaUtil.removeKarma(UUID.fromString(s), Integer.parseInt(args[2]));
                            }
                            sender.sendMessage(ChatColor.RED + "Removed " + args[2] + " karma from everyone");
                        } else {
                            sender.sendMessage(ChatColor.RED + args[2] + " Is not a number!");
                        }
                    }
                } else if (args[0].equalsIgnoreCase("set") && PermissionUtil.canSetKarma(sender)) {
                    //A single player unless "*" targets everyone
                    if (!args[1].equalsIgnoreCase("*")) {
                        OfflinePlayer p = karma.getServer().getOfflinePlayer(args[1]);
                        if (p != null) {
                            //See if the amount is an integer
                            if (Utils.isInteger(args[2], 10)) {
                                // set stores the value directly, ignoring default-karma; setting 0
                                // lifts an existing ban, because performBan treats 0 as not
                                // negative.
                                if (!karma.karmaUtil.setKarma(p.getUniqueId(), Integer.parseInt(args[2]))) {
                                    sender.sendMessage(ChatColor.RED + "Unable to save karma file!");
                                    return true;
                                }
                                sender.sendMessage(ChatColor.GREEN + "Set " + args[1] + "'s karma to " + args[2]);
                            } else {
                                sender.sendMessage(ChatColor.RED + "" + args[2] + " is not a number!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.RED + "Invalid Name!");
                        }
                    } else {
                        //See if the amount is an integer
                        if (Utils.isInteger(args[2], 10)) {
                            for (String s : karma.karmaUtil.karmaFile.getConfigurationSection("players").getKeys(true)) {
                                karma.karmaUtil.setKarma(UUID.fromString(s), Integer.parseInt(args[2]));
                            }
                            sender.sendMessage(ChatColor.GREEN + "Set everyone's karma to " + args[2]);
                        } else {
                            sender.sendMessage(ChatColor.RED + args[2] + " Is not a number!");
                        }
                    }
                } else {
                    // Reached by an unknown subcommand, or by a known one the sender lacks
                    // permission for.
                    sender.sendMessage(usages);
                }
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("list") && PermissionUtil.canListKarma(sender)) {
                    for (String s : karma.karmaUtil.karmaFile.getConfigurationSection("players").getKeys(true)) {
                        OfflinePlayer p = karma.getServer().getOfflinePlayer(UUID.fromString(s));
                        if (p != null) {
                            // Values above 500 print green and 500 or below print red; e.g. 501 is
                            // green and 500 is red.
                            sender.sendMessage(ChatColor.GOLD + p.getName() + " : " + (karma.karmaUtil.getKarma(UUID.fromString(s)) > 500 ? ChatColor.GREEN : ChatColor.RED) + "" + karma.karmaUtil.getKarma(UUID.fromString(s)));
                        }
                    }
                } else if (args[0].equalsIgnoreCase("view")) {
                    // view reads the sender's own UUID, so only Player senders can use it;
                    // getKarma returns default-karma for a player with no stored entry.
                    if (sender instanceof Player) {
                        Player p = (Player) sender;
                        p.sendMessage(ChatColor.AQUA + "Current Karma: " + (karma.karmaUtil.getKarma(p.getUniqueId()) > 500 ? ChatColor.GREEN : ChatColor.RED) + "" + karma.karmaUtil.getKarma(p.getUniqueId()));
                    } else {
                        sender.sendMessage(ChatColor.RED + "Only Players have karma values");
                    }
                } else {
                    sender.sendMessage(usages);
                }
            } else {
                // Argument counts other than 1 and 3, including none, show the usage lines.
                sender.sendMessage(usages);
            }
        }
        // Always true, so Bukkit never prints the plugin.yml usage message; this method sends its
        // own help instead.
        return true;
    }

}
