// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    final Set<JavaPlugin> enabled = new HashSet<>();
    final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }

    public void enablePlugin(JavaPlugin plugin) {
        enabled.add(plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
            listeners.values().removeIf(plugin::equals);
        }
    }

    /**
     * Accepts a disabled plug-in; Bukkit throws then.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

    // Hands the event to each @EventHandler method whose parameter takes it.
    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners.keySet()) {
            for (Method method : listener.getClass().getMethods()) {
                // Priority is ignored and handlers run in registration order; Bukkit runs them
                // from LOWEST to MONITOR.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
