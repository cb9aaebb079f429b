// Stand-in for the Bukkit server: it loads and enables plug-ins, then acts out each typed line.
package org.bukkit;

import com.griefcraft.lwc.*;
import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new HashMap<>();
    final Map<String, Block> blocks = new HashMap<>();

    // Each plug-in is LWC, or a jar or class folder; its data goes in folder/plugins/<name>.
    public Server(File folder, String... plugins) throws Exception {
        Bukkit.server = this;
        for (String path : plugins) {
            Map<String, Object> description = Map.of("name", "LWC");
            JavaPlugin plugin = new LWCPlugin();
            if (!path.equals("LWC")) {
                ClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
                description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
                plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
            }
            plugin.init(new PluginDescriptionFile(description), new File(folder, "plugins/" + description.get("name")));
            pluginManager.plugins.put((String) description.get("name"), plugin);
        }
        // Plug-ins are enabled in listed order here; Bukkit orders loading by declared
        // dependencies.
        pluginManager.plugins.values().forEach(pluginManager::enablePlugin);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    LWC lwc() { return ((LWCPlugin) pluginManager.getPlugin("LWC")).getLWC(); }

    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            // Join fires no event here, unlike Bukkit, which sends PlayerJoinEvent to listeners.
            case "join" -> players.put(words[1], new Player(words[1], List.of(words).subList(2, words.length)));
            case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[1])));
            case "protect" -> {
                blocks.put(words[2], new Block(Integer.parseInt(words[3])));
                lwc().new Protection(blocks.get(words[2]), words[1], System.currentTimeMillis() / 1000L);
            }
            case "click" -> {
                Block block = words.length > 3 ? blocks.get(words[3]) : null;
                pluginManager.callEvent(new PlayerInteractEvent(players.get(words[1]), Action.valueOf(words[2]), block));
                if (block != null) {
                    var protection = lwc().findProtection(block);
                    System.out.println(words[3] + " protected by " + (protection == null ? "nobody" : protection.getOwner()));
                }
            }
            default -> System.out.println("Unknown line: " + line);
        }
    }

    /**
     * Disables in enable order; Bukkit disables plug-ins in reverse order.
     */
    public void stop() { pluginManager.plugins.values().forEach(pluginManager::disablePlugin); }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), args);
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }
}
