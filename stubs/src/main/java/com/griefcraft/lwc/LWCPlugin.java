// Stand-in for the LWC plug-in.
package com.griefcraft.lwc;

import org.bukkit.plugin.java.JavaPlugin;

public class LWCPlugin extends JavaPlugin {
    final LWC lwc = new LWC();

    public LWC getLWC() { return lwc; }
}
