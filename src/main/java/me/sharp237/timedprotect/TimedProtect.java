/*
 * Removes LWC protections on configured block types when a player without access clicks them and
 * the owner has been away longer than the configured number of seconds. Each player's quit time is
 * stored by name in Time, and players holding timedprotect.exempt when they quit are kept as keys
 * in Permission; protections owned by those players are skipped. Both maps are written with Java
 * object streams to data.bin and data2.bin on disable and read back on enable when those files
 * exist. Mode "1" expires only offline owners' protections, using the recorded quit time or else
 * LWC's last-accessed time, while mode "2" always uses last-accessed time.
 */
package me.sharp237.timedprotect;

import com.griefcraft.lwc.LWCPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class TimedProtect extends JavaPlugin implements Listener {
    public final Logger logger = Logger.getLogger("Minecraft");

    /**
     * Player name to the epoch second of their last quit; overwritten on every quit and read by
     * the mode "1" check.
     */
    public HashMap<String, Long> Time = new HashMap<String, Long>();
    /**
     * Only the keys are used: names of players who were exempt at their last quit. Values are
     * stored as null.
     */
    public HashMap<String, String> Permission = new HashMap<String, String>();


    public void save(HashMap<String, Long> Time, String path){
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
            oos.writeObject(Time);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back a map written by save; the cast is unchecked, so a file holding another type is
     * not caught here.
     */
    public HashMap<String, Long> load(String path){
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path));
            Object result = ois.readObject();
            ois.close();
            return (HashMap<String, Long>) result;
        } catch (Exception e) {
            e.printStackTrace();
            // On any read failure the current in-memory map is returned, so onEnable keeps the
            // empty map from the field initializer.
            return Time;
        }
    }

    public void save1(HashMap<String, String> Permission, String path){
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
            oos.writeObject(Permission);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, String> load1(String path){
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path));
            Object result = ois.readObject();
            ois.close();
            return (HashMap<String, String>) result;
        } catch (Exception e) {
            e.printStackTrace();
            return Permission;
        }
    }

   public void onDisable() {
   PluginDescriptionFile pdfFile = this.getDescription();
   logger.info(pdfFile.getName() + " Has Been Disabled"); //DISABLE PLUGIN OUTPUT
        // File names must match the ones onEnable reads, or saved state is lost on restart.
        save(Time, getDataFolder() + File.separator + "data.bin");
        save1(Permission, getDataFolder() + File.separator + "data2.bin");
     }

    private LWCPlugin lwc;
    public void onEnable() {
        PluginDescriptionFile pdfFile = this.getDescription();
        logger.info( pdfFile.getName() + " Version "+ pdfFile.getVersion() +" Has Been Enabled"); //ENABLE PLUGIN OUTPUT
        getServer().getPluginManager().registerEvents(this, this);
        this.getConfig().options().copyDefaults(true);
        saveConfig();
        String path = getDataFolder() + File.separator + "data.bin";
        File file = new File(path);
        // With no file yet, Time stays the empty map created at construction.
        if(file.exists()){
            Time = load(path);
        }
        String path1 = getDataFolder() + File.separator + "data2.bin";
        File file1 = new File(path1);
        if(file1.exists()){
            Permission = load1(path1);
        }
        // Runs after the maps are loaded; without LWC the plugin disables itself and returns
        // before anything else.
        lwc = (LWCPlugin) getServer().getPluginManager().getPlugin("LWC"); //enable dependencies
        if (lwc == null){
           System.out.println("LWC not found, disabling plugin!");
           getServer().getPluginManager().disablePlugin(this);
           return;
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Seconds, the same unit the click handler subtracts from and compares with
        // timedprotect.time.
        long currentTime = System.currentTimeMillis() / 1000L;
        if (Time.containsKey(player.getName())){
            Time.remove(player.getName());}
        Time.put(player.getName(),currentTime);

        //if map has this player and player does not have the exempt permission
        if (Permission.containsKey(player.getName()) && !player.hasPermission("timedprotect.exempt")) {
            Permission.remove(player.getName());
        }

        //if map does not have this player and player has the exempt permission
        if (!Permission.containsKey(player.getName()) && player.hasPermission("timedprotect.exempt")) {
            Permission.put(player.getName(), null);
        }

    }


    @EventHandler(priority = EventPriority.LOW) //The earlier priority listeners are called first and the later ones get the final say. MONITOR level should only be used for listening.
    public void onInteractChest(PlayerInteractEvent event) {

        Player clicker = event.getPlayer();
        // Air and physical actions return here, before getClickedBlock is used.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            return;
        }

        // Checks if block is in config list
        if (!getConfig().getList("timedprotect.blocks").contains(event.getClickedBlock().getTypeId())) { //checks if block is part of config list

            return;
        }

        //block clicked
        Block block = event.getClickedBlock();

        if (lwc.getLWC().findProtection(block) == null) { //no one owns block so treat as all access
            return;
        }

        //exit early if player is in list of permission players
        if (Permission.containsKey(lwc.getLWC().findProtection(block).getOwner())) {
            return;
        }

        // Checks if they can access the block
        if (lwc.getLWC().canAccessProtection(clicker, block)) {
            return;
        }

        // if belongs to offline player
        if(getConfig().getString("timedprotect.mode").equals("1")) {
            String owner = lwc.getLWC().findProtection(block).getOwner();
            if (Bukkit.getPlayerExact(owner) == null) {
                if (Time.containsKey(owner)) {
                    long ownerTime = Time.get(owner);
                    long currentTime = System.currentTimeMillis() / 1000L;
                    long betweenTime = currentTime - ownerTime;
                    long configTime = getConfig().getLong("timedprotect.time");
                    if (betweenTime > configTime) {
                        lwc.getLWC().findProtection(block).remove();
                    }
                }

                // Used only when no quit time was recorded for the owner; the removal above leaves
                // Time unchanged, so the two branches never both run for one click.
                if (!Time.containsKey(owner)) {
                    long lastAccessed = lwc.getLWC().findProtection (block).getLastAccessed();
                    long currentTime = System.currentTimeMillis() / 1000L;
                    long betweenTime = currentTime - lastAccessed;
                    long configTime = getConfig().getLong("timedprotect.time");
                    if (betweenTime > configTime) {
                        lwc.getLWC().findProtection(block).remove();
                    }
                }

            }
        }


            // Mode "2" ignores whether the owner is online and never reads the quit-time map.
            if(getConfig().getString("timedprotect.mode").equals("2")) {
            //check time since the protection was last accessed
            long lastAccessed = lwc.getLWC().findProtection(block).getLastAccessed();
            long currentTime = System.currentTimeMillis() / 1000L;
            long betweenTime = currentTime - lastAccessed;
            long configTime = getConfig().getLong("timedprotect.time");
            if(betweenTime > configTime) {
                lwc.getLWC().findProtection(block).remove();
            }
        }
    }
}
