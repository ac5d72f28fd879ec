// A stand-in server, not a Minecraft server: it does the host's part for the plug-in and no more. It
// loads the plug-in that plugin.yml names, enables it and reads console lines (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BanList {
    private final File folder;
    private final File seen;
    private final PrintStream out;
    /** Every player this server saw, by name; their names are kept in seen.txt. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    /** By name and by alias. */
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    /** Reasons of the name bans, by name. */
    private final Map<String, String> bans = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String... messages) {
            for (String message : messages) {
                out.println(message);
            }
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        this.seen = new File(folder, "seen.txt");
        folder.mkdirs();
        if (seen.exists()) {
            for (String name : Files.readAllLines(seen.toPath())) {
                players.put(name, new StandInPlayer(name));
            }
        }
        Bukkit.setServer(this);
    }

    /** Starts in the folder given, server/ by default, and reads console lines until they end. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.handle(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Loads the plug-in that plugin.yml on the classpath names, registers it and its commands, and enables it. */
    @SuppressWarnings("unchecked")
    public void loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins" + File.separator + name));
        plugins.put(name, plugin);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, entry) -> {
            PluginCommand command = new PluginCommand(label, plugin);
            commands.put(label, command);
            for (String alias : entry == null ? List.<String>of() : (List<String>) entry.getOrDefault("aliases", List.of())) {
                commands.put(alias, command);
            }
        });
        plugin.onEnable();
    }

    /** Carries out one console line. */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split(" +");
        if (words.length == 3 && words[0].equals("perm")) {
            permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
        } else if (words.length == 2 && words[0].equals("op")) {
            ops.add(words[1]);
        } else if (words.length == 2 && words[0].equals("join")) {
            join(words[1]);
        } else if (words.length == 2 && words[0].equals("quit") && players.containsKey(words[1])) {
            players.get(words[1]).online = false;
        } else if (words[0].endsWith(":")) {
            StandInPlayer player = players.get(words[0].substring(0, words[0].length() - 1));
            if (player != null && player.online) {
                dispatch(player, line.substring(line.indexOf(':') + 1));
            } else {
                out.println(words[0] + " is not online");
            }
        } else if (!line.isBlank()) {
            dispatch(console, line);
        }
    }

    private void join(String name) throws Exception {
        if (bans.containsKey(name)) {
            out.println(name + " is banned: " + bans.get(name));
            return;
        }
        StandInPlayer player = players.get(name);
        boolean first = player == null;
        if (first) {
            player = new StandInPlayer(name);
            players.put(name, player);
            Files.write(seen.toPath(), players.keySet());
        }
        player.playedBefore = !first;
        player.online = true;
        callEvent(new PlayerJoinEvent(player));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            out.println("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Calls each registered handler that takes this kind of event. */
    private void callEvent(Object event) throws Exception {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        // The server gives null for an unknown UUID here, where Bukkit returns a player object
        // even for one it never saw.
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // An unknown name gives null here, where Bukkit returns a player object for any name, so
        // "Invalid Name!" can only come about on this server.
        return players.get(name);
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public BanList getBanList(BanList.Type type) {
        // The type is ignored and every ban is a name ban, where Bukkit keeps a separate list for
        // each type.
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored and only public methods are scanned, where Bukkit also
        // finds the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isBanned(String target) {
        return bans.containsKey(target);
    }

    @Override
    public void addBan(String target, String reason, Date expires, String source) {
        // The expiry and source are dropped here, so a ban lasts until it is pardoned, where
        // Bukkit keeps both and lifts a ban once its expiry passes.
        bans.put(target, reason);
    }

    @Override
    public void pardon(String target) {
        bans.remove(target);
    }

    /** A player of offline mode: the UUID comes from the name. */
    private class StandInPlayer implements Player {
        private final String name;
        private boolean online;
        private boolean playedBefore;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        @Override
        public Player getPlayer() {
            return online ? this : null;
        }

        @Override
        public void kickPlayer(String message) {
            out.println(name + " was kicked: " + message);
            online = false;
        }

        @Override
        public void sendMessage(String... messages) {
            for (String message : messages) {
                out.println("[" + name + "] " + message);
            }
        }

        @Override
        public boolean hasPermission(String node) {
            return isOp() || permissions.getOrDefault(name, Set.of()).contains(node);
        }

        @Override
        public boolean isOp() {
            return ops.contains(name);
        }
    }
}
