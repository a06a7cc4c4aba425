package standin;

import com.fastasyncworldedit.core.FAWEPlatformAdapterImpl;
import com.fastasyncworldedit.core.Fawe;
import com.fastasyncworldedit.core.IFawe;
import com.fastasyncworldedit.core.configuration.Settings;
import com.fastasyncworldedit.core.queue.implementation.QueueHandler;
import com.fastasyncworldedit.core.queue.implementation.preloader.Preloader;
import com.fastasyncworldedit.core.regions.FaweMaskManager;
import com.fastasyncworldedit.core.util.TaskManager;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.event.platform.PlatformReadyEvent;
import com.sk89q.worldedit.event.platform.PlatformsRegisteredEvent;
import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.extension.platform.AbstractNonPlayerActor;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.SessionKey;
import com.sk89q.worldedit.util.formatting.WorldEditText;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.world.NullWorld;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.block.BlockTypes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the host, a Paper server with FAWE loaded in it, which can't run here. It brings up
 * the real FAWE-Core with a stand-in platform, loads plug-in jars from plugins/ as a server does,
 * and reads console lines as one player. It is no Minecraft server: there are no worlds, chunks
 * or players beyond that one.
 */
public final class StandInServer {

    private static final String HELP = "Commands: /<command> [args], //set <pattern>, //tab <pattern>, stop";

    /** The one player, whose messages go to standard output. */
    private final Player player = message -> System.out.println(message);
    private final ConsoleActor actor = new ConsoleActor();
    private final Map<String, JavaPlugin> commandOwners = new LinkedHashMap<>();
    private final Map<String, String> usages = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Brings up FAWE-Core and WorldEdit, once a process, as the server does at its start. */
    public StandInServer() throws Exception {
        if (Fawe.instance() == null) {
            Fawe.set(new StandInFawe());
            Settings.settings().LIGHTING.MODE = 0;
            StandInPlatform platform = new StandInPlatform();
            WorldEdit.getInstance().getPlatformManager().register(platform);
            WorldEdit.getInstance().getEventBus().post(new PlatformsRegisteredEvent());
            WorldEdit.getInstance().getEventBus().post(new PlatformReadyEvent(platform));
            // The server loads the block types at its start; block suggestions list only loaded ones.
            BlockTypes.get("minecraft:air");
        }
        // Pins the one player's session to WorldEdit's NullWorld, where a server would use the
        // player's own world.
        actor.getSession().setWorldOverride(NullWorld.getInstance());
    }

    /** Reads plugin.yml from the loader, creates the main class it names and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml");
            }
            description = new Yaml().load(in);
        }
        // Creates the main class through its no-argument constructor and gives it no server, data
        // folder or description, which Bukkit's plug-in loader supplies to a real JavaPlugin.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> commands =
                (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commands.forEach((name, properties) -> {
            commandOwners.put(name, plugin);
            // A command listed with no properties maps to a null usage, so returning false from it
            // prints nothing.
            usages.put(name, properties == null ? null : (String) properties.get("usage"));
        });
        plugin.onEnable();
        plugins.add(plugin);
        System.out.println("Enabled " + description.get("name") + " " + description.get("version"));
    }

    /** Parses a pattern in the player's context, as //set does. */
    public Pattern parsePattern(String input) {
        return WorldEdit.getInstance().getPatternFactory().parseFromInput(input, parserContext());
    }

    public List<String> suggest(String input) {
        return WorldEdit.getInstance().getPatternFactory().getSuggestions(input, parserContext());
    }

    private ParserContext parserContext() {
        ParserContext context = new ParserContext();
        context.setActor(actor);
        context.setSession(actor.getSession());
        context.setWorld(NullWorld.getInstance());
        context.setRestricted(true);
        return context;
    }

    /** Runs one console line; returns false on stop. */
    public boolean handle(String line) {
        line = line.strip();
        if (line.isEmpty()) {
            return true;
        }
        if (line.equals("stop")) {
            plugins.forEach(JavaPlugin::onDisable);
            plugins.clear();
            return false;
        }
        if (line.startsWith("//set ")) {
            printGrid(line.substring(6).strip());
        } else if (line.startsWith("//tab ")) {
            suggest(line.substring(6).strip()).forEach(System.out::println);
        } else if (line.startsWith("/")) {
            String[] words = line.substring(1).split(" +");
            String label = words[0].toLowerCase(Locale.ROOT);
            JavaPlugin owner = commandOwners.get(label);
            if (owner == null) {
                System.out.println("Unknown command: " + label);
            } else if (!owner.onCommand(player, new Command(label), label,
                    Arrays.copyOfRange(words, 1, words.length)) && usages.get(label) != null) {
                System.out.println(usages.get(label).replace("<command>", label));
            }
        } else {
            System.out.println(HELP);
        }
        return true;
    }

    private void printGrid(String input) {
        Pattern pattern;
        try {
            pattern = parsePattern(input);
        } catch (InputParseException e) {
            actor.print(e.getRichMessage());
            return;
        }
        List<BlockType> types = new ArrayList<>();
        for (int z = 0; z < 10; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < 20; x++) {
                BlockType type = pattern.applyBlock(BlockVector3.at(x, 0, z)).getBlockType();
                if (!types.contains(type)) {
                    types.add(type);
                }
                row.append((char) ('A' + types.indexOf(type)));
            }
            System.out.println(row);
        }
        for (int i = 0; i < types.size(); i++) {
            System.out.println((char) ('A' + i) + " = " + types.get(i).id());
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        System.out.println("Ready. " + HELP);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            try {
                if (!server.handle(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                // As a server does, a failing command reports the error and the console goes on.
                e.printStackTrace();
            }
        }
        // After a stop line, the loop breaks with the plug-ins already disabled and the list
        // cleared, so this call disables nothing. When input ends instead, this call runs each
        // onDisable.
        server.handle("stop");
        System.exit(0);
    }

    /** The one player as WorldEdit sees it: every permission, messages to standard output. */
    private static final class ConsoleActor extends AbstractNonPlayerActor implements SessionKey {
        private final UUID uuid = UUID.nameUUIDFromBytes("player".getBytes());

        @Override
        public String getName() {
            return "player";
        }

        @Override
        public void printRaw(String message) {
            System.out.println(message);
        }

        @Override
        public void printDebug(String message) {
            System.out.println(message);
        }

        @Override
        public void print(String message) {
            System.out.println(message);
        }

        @Override
        public void printError(String message) {
            System.out.println(message);
        }

        @Override
        public void print(Component component) {
            System.out.println(WorldEditText.reduceToText(component, getLocale()));
        }

        @Override
        public Locale getLocale() {
            return Locale.ENGLISH;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public SessionKey getSessionKey() {
            return this;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public String[] getGroups() {
            return new String[0];
        }

        @Override
        public void checkPermission(String permission) {
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void setPermission(String permission, boolean value) {
        }

        @Override
        public LocalSession getSession() {
            return WorldEdit.getInstance().getSessionManager().get(this);
        }
    }

    /** FAWE's view of the host: its folder, a task manager that runs each task at once, a plain queue. */
    private static final class StandInFawe implements IFawe {
        /**
         * Each task runs at once on the calling thread. Intervals and delays are ignored, a
         * repeating task runs a single time, every id is 0 and cancel does nothing, whereas FAWE
         * on a server hands tasks to its scheduler.
         */
        private final TaskManager taskManager = new TaskManager() {
            @Override
            public int repeat(Runnable runnable, int interval) {
                runnable.run();
                return 0;
            }

            @Override
            public int repeatAsync(Runnable runnable, int interval) {
                runnable.run();
                return 0;
            }

            @Override
            public void async(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void task(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void later(Runnable runnable, int delay) {
                runnable.run();
            }

            @Override
            public void laterAsync(Runnable runnable, int delay) {
                runnable.run();
            }

            @Override
            public void cancel(int task) {
            }
        };
        private QueueHandler queueHandler;

        @Override
        public File getDirectory() {
            return new File("plugins/FastAsyncWorldEdit");
        }

        @Override
        public TaskManager getTaskManager() {
            return taskManager;
        }

        @Override
        public Collection<FaweMaskManager> getMaskManagers() {
            return List.of();
        }

        @Override
        public String getPlatform() {
            return "stand-in";
        }

        @Override
        public UUID getUUID(String name) {
            return UUID.nameUUIDFromBytes(name.getBytes());
        }

        @Override
        public String getName(UUID uuid) {
            return uuid.toString();
        }

        @Override
        public synchronized QueueHandler getQueueHandler() {
            if (queueHandler == null) {
                queueHandler = new QueueHandler() {
                    @Override
                    public void startUnsafe(boolean parallel) {
                    }

                    @Override
                    public void endUnsafe(boolean parallel) {
                    }
                };
            }
            return queueHandler;
        }

        @Override
        public Preloader getPreloader(boolean initialise) {
            // Gives no preloader: the result is null even when asked to initialise one.
            return null;
        }

        @Override
        public FAWEPlatformAdapterImpl getPlatformAdapter() {
            // The adapter ignores every chunk sent to it.
            return (chunk, flags, lighting) -> {
            };
        }
    }
}
