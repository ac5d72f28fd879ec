/*
 * Runs the Karma plug-in end to end against a fresh server in a temporary folder. start() builds
 * that server and loads the plug-in, run() types console lines and returns everything they
 * printed, and stored() reads karma.yml straight from disk. A console line that starts with a name
 * and a colon is sent as that player, while join, quit and perm change player state. A test can
 * call start() again to restart on the same folder, and then checks the printed text, ChatColor
 * codes included, against the saved files.
 */
package com.lanrarel.karma;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** Each test runs the stand-in server in its own folder and types console lines, as an admin does. */
class KarmaTest {

    /**
     * JUnit gives each test a new empty directory, so seen.txt, config.yml and karma.yml never
     * carry over from one test to the next.
     */
    @TempDir
    File folder;
    private File dataFolder;
    /**
     * Every server that start() builds shares this one stream, and run() clears it first, so a
     * result holds only the lines of that call.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        dataFolder = new File(folder, "plugins/Karma");
        // Building the server sets the static server that Bukkit gives, so stored() always asks
        // the newest one, and it reads seen.txt back so players who joined before a restart are
        // still known.
        server = new StandInServer(folder, new PrintStream(output, true, UTF_8));
        server.loadPlugin();
    }

    /** Types the lines and gives what they printed. */
    private String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return output.toString(UTF_8);
    }

    /** The karma stored in karma.yml for the name. */
    private int stored(String name) throws Exception {
        YamlConfiguration file = new YamlConfiguration();
        file.load(new File(dataFolder, "karma.yml"));
        // Karma is keyed by the player's UUID string under players. The server only knows a name
        // after a join, so stored() is only called for players who have joined.
        return file.getConfigurationSection("players").getInt(Bukkit.getServer().getOfflinePlayer(name).getUniqueId().toString());
    }

    @Test
    void enableMakesFilesRegistersCommandAndListenerAndLogs() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The logger is named after plugin.yml's name. The handler is attached before this second
        // start so the enable message is caught.
        Logger.getLogger("Karma").addHandler(handler);
        start();
        Logger.getLogger("Karma").removeHandler(handler);
        assertTrue(logged.contains("Karma has been loaded!"));
        assertEquals("default-karma: 1000\n", Files.readString(new File(dataFolder, "config.yml").toPath()));
        assertTrue(new File(dataFolder, "karma.yml").exists());
        assertTrue(run("k").contains("Karma Help"));
        run("join Alice");
        assertEquals(1000, stored("Alice"));
        // YAML does not allow tabs for indentation, so the restart below reads a broken karma.yml,
        // and the test only checks that a new player still gets the default.
        Files.writeString(new File(dataFolder, "karma.yml").toPath(), "players:\n\tAlice: 5\n");
        start();
        run("join Bob");
        assertEquals(1000, stored("Bob"));
    }

    @Test
    void storedKarmaIsReadBackAfterARestart() throws Exception {
        run("join Alice", "karma set Alice 42");
        start();
        assertTrue(run("karma list").contains("Alice : " + ChatColor.RED + "42"));
    }

    @Test
    void onlyAFirstJoinStoresKarma() throws Exception {
        // The second join is not a first join, so the 5 set earlier is kept rather than reset to
        // 1000.
        run("join Alice", "karma set Alice 5", "quit Alice", "join Alice");
        assertEquals(5, stored("Alice"));
    }

    @Test
    void giveAddsToOneOrEveryone() throws Exception {
        run("join Alice", "join Bob");
        assertTrue(run("karma give Alice 50").contains("Gave 50 karma to Alice"));
        assertTrue(run("karma give * 10").contains("Gave 10 karma to everyone"));
        // Alice gets 1000 + 50 + 10 = 1060, and Bob gets 1000 + 10 = 1010.
        assertEquals(1060, stored("Alice"));
        assertEquals(1010, stored("Bob"));
    }

    @Test
    void takeSubtractsFromOneOrEveryone() throws Exception {
        run("join Alice", "join Bob");
        assertTrue(run("karma take Alice 30").contains("Took 30 karma from Alice"));
        assertTrue(run("karma take * 5").contains("Removed 5 karma from everyone"));
        // Alice keeps 1000 - 30 - 5 = 965, and Bob keeps 1000 - 5 = 995.
        assertEquals(965, stored("Alice"));
        assertEquals(995, stored("Bob"));
    }

    @Test
    void setReplacesForOneOrEveryone() throws Exception {
        run("join Alice", "join Bob");
        assertTrue(run("karma set Alice 7").contains("Set Alice's karma to 7"));
        assertEquals(7, stored("Alice"));
        assertTrue(run("karma set * 3").contains("Set everyone's karma to 3"));
        assertEquals(3, stored("Alice"));
        assertEquals(3, stored("Bob"));
    }

    @Test
    void listColoursGreenAbove500AndRedOtherwise() throws Exception {
        // 501 and 500 sit on either side of the colour boundary, which shows that only karma
        // strictly above 500 is green.
        String list = run("join Alice", "join Bob", "karma set Alice 501", "karma set Bob 500", "karma list");
        assertTrue(list.contains(ChatColor.GOLD + "Alice : " + ChatColor.GREEN + "501"));
        assertTrue(list.contains(ChatColor.GOLD + "Bob : " + ChatColor.RED + "500"));
    }

    @Test
    void viewShowsAPlayersOwnKarmaAndRefusesTheConsole() throws Exception {
        run("join Alice");
        // The leading slash is stripped before dispatch, and every line a player receives is
        // prefixed with their name in brackets.
        assertTrue(run("Alice: /karma view").contains("[Alice] " + ChatColor.AQUA + "Current Karma: " + ChatColor.GREEN + "1000"));
        assertTrue(run("karma view").contains("Only Players have karma values"));
    }

    @Test
    void helpShowsWhatTheSenderMayUse() throws Exception {
        // With no amount, give answers with help. The console has every permission, so all four
        // entries are listed.
        String help = run("karma give Alice");
        assertTrue(help.contains("/karma give") && help.contains("/karma take") && help.contains("/karma set") && help.contains("/karma list"));
        run("join Alice", "join Bob", "perm Alice pk.give");
        // Alice holds only pk.give, so set is refused with a help list that leaves out set, take
        // and list, and Bob's karma stays 1000.
        help = run("Alice: karma set Bob 5");
        assertTrue(help.contains("[Alice] /karma give") && help.contains("[Alice] /karma view"));
        assertFalse(help.contains("/karma set") || help.contains("/karma take") || help.contains("/karma list"));
        assertEquals(1000, stored("Bob"));
        assertTrue(run("Alice: karma give Bob 5").contains("[Alice] " + ChatColor.GREEN + "Gave 5 karma to Bob"));
    }

    @Test
    void belowZeroBansAndKicksAndZeroPardons() throws Exception {
        run("join Alice", "join Carol", "perm Carol pk.list", "join Dave");
        // 1000 - 1001 = -1, which is below zero, so Alice is banned and kicked. Carol, who holds
        // pk.list, is told, and Dave, who does not, is not.
        String ban = run("karma take Alice 1001");
        assertTrue(ban.contains("Alice was kicked: " + ChatColor.RED + "You have too much bad karma!"));
        assertTrue(ban.contains("[Carol] " + ChatColor.RED + "Player Alice was banned for having bad karma!"));
        assertFalse(ban.contains("[Dave]"));
        assertTrue(run("join Alice").contains("Alice is banned: You have too much Bad Karma!"));
        // -1 + 1 = 0 pardons Alice. The empty output of the next join shows no ban line was
        // printed.
        assertTrue(run("karma give Alice 1").contains("[Carol] " + ChatColor.GREEN + "Player Alice was unbanned for having good karma!"));
        assertEquals("", run("join Alice"));
    }

    @Test
    void defaultKarmaIsWhereAPlayerWithNothingStoredStarts() throws Exception {
        run("join Alice");
        // seen.txt still knows Alice, so her next join is not a first join. She shows 200 anyway
        // because karma.yml is emptied, and 200 is red because it is not above 500.
        Files.writeString(new File(dataFolder, "config.yml").toPath(), "default-karma: 200\n");
        Files.writeString(new File(dataFolder, "karma.yml").toPath(), "");
        start();
        assertTrue(run("join Alice", "Alice: karma view").contains("Current Karma: " + ChatColor.RED + "200"));
        run("karma give Alice 50", "join Bob");
        assertEquals(250, stored("Alice"));
        assertEquals(200, stored("Bob"));
    }

    @Test
    void mistakesAreAnswered() throws Exception {
        run("join Alice");
        assertTrue(run("karma give Alice abc").contains("abc is not a number!"));
        // 99999999999 is above the int maximum of 2147483647, so parsing fails and it is answered
        // like any other non-number.
        assertTrue(run("karma take * 99999999999").toLowerCase().contains("99999999999 is not a number!"));
        // Zed never joined, so the server cannot find the name.
        assertTrue(run("karma set Zed 5").contains("Invalid Name!"));
        assertEquals(1000, stored("Alice"));
        File karmaFile = new File(dataFolder, "karma.yml");
        Files.delete(karmaFile.toPath());
        // With a directory where karma.yml was, writing the file fails, which gives the save
        // error.
        karmaFile.mkdir();
        assertTrue(run("karma give Alice 5").contains("Unable to save karma file!"));
    }
}
