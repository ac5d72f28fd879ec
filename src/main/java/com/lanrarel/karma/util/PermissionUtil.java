/*
 * Decides which karma subcommands a sender may run: each check passes with its pk.* permission
 * node or with operator status. getUsages builds the help text from the same checks, so a sender
 * sees only the lines they can use.
 */
package com.lanrarel.karma.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PermissionUtil {

    public static boolean canAddKarma(CommandSender sender) {
        return sender.hasPermission("pk.give") || sender.isOp();
    }

    public static boolean canRemoveKarma(CommandSender sender) {
        return sender.hasPermission("pk.take") || sender.isOp();
    }

    public static boolean canSetKarma(CommandSender sender) {
        return sender.hasPermission("pk.set") || sender.isOp();
    }

    public static boolean canListKarma(CommandSender sender) {
        return sender.hasPermission("pk.list") || sender.isOp();
    }

    /**
     * Returns a header, one line per permitted give/take/set/list subcommand, then the view line,
     * which is always added because view needs no permission; a sender with only pk.list gets
     * three lines.
     */
    public static String[] getUsages(CommandSender sender) {
        List<String> usages = new ArrayList<>();
        usages.add(ChatColor.GOLD + "---------[" + ChatColor.BLUE + "Karma Help" + ChatColor.GOLD + "]---------");
        if (canAddKarma(sender)) {
            usages.add("/karma give <name | *> <number> - Gives an amount of karma to a player/everyone");
        }
        if (canRemoveKarma(sender)) {
            usages.add("/karma take <name | *> <number> - Takes karma from a player/everyone");
        }
        if (canSetKarma(sender)) {
            usages.add("/karma set <name | *> <number> - Sets a player's/everyone's karma to a number");
        }
        if (canListKarma(sender)) {
            usages.add("/karma list - Lists all players and their karma values");
        }
        usages.add("/karma view - Views your current karma");
        String[] uses = new String[usages.size()];
        for (int i = 0; i < usages.size(); i++) {
            uses[i] = usages.get(i);
        }
        return uses;
    }

}
