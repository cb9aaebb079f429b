// Stand-in for Bukkit's static calls, answered by the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static Player getPlayerExact(String name) { return server.players.get(name); }
}
