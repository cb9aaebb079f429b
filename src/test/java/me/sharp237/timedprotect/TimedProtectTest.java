package me.sharp237.timedprotect;

import static org.junit.Assert.*;

import com.griefcraft.lwc.*;
import java.nio.file.*;
import java.util.List;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TimedProtectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server;
    TimedProtect plugin;
    Block block = new Block(54);
    Action action = Action.RIGHT_CLICK_BLOCK;
    /**
     * Seconds since the epoch, the same unit the server gives protections; old is 1,000,000 s
     * earlier, about 11.6 days.
     */
    long now = System.currentTimeMillis() / 1000L;
    long old = now - 1000000;

    @Before
    public void start() throws Exception {
        // LWC is listed first so it is loaded and enabled before TimedProtect, since plug-ins are
        // enabled in insertion order.
        start("LWC", "target/classes");
    }

    void start(String... plugins) throws Exception {
        // Each new Server replaces the static server that Bukkit returns, and the shared root
        // folder keeps saved files between starts.
        server = new Server(folder.getRoot(), plugins);
        plugin = (TimedProtect) server.getPluginManager().getPlugin("TimedProtect");
    }

    void run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
    }

    // bob clicks the block, protected for owner; true when the protection went
    boolean expires(String owner, long lastAccessed) throws Exception {
        LWC lwc = ((LWCPlugin) server.getPluginManager().getPlugin("LWC")).getLWC();
        // The Block object itself is the map key, so this replaces any earlier protection on the
        // same block.
        lwc.new Protection(block, owner, lastAccessed);
        server.getPluginManager().callEvent(new PlayerInteractEvent(new Player("bob", List.of()), action, block));
        // Null means the click made the plug-in remove the protection.
        return lwc.findProtection(block) == null;
    }

    @Test
    public void enableWritesDefaultsAndWithoutLwcDisables() throws Exception {
        Path config = plugin.getDataFolder().toPath().resolve("config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        // With LWC absent, a later join and quit must record nothing in the new plug-in instance.
        start("target/classes");
        run("join alice", "quit alice");
        assertTrue(plugin.Time.isEmpty());
    }

    @Test
    public void quitRecordsTimeAndExemptName() throws Exception {
        run("join alice timedprotect.exempt", "quit alice");
        assertTrue(plugin.Time.get("alice") >= now && plugin.Permission.containsKey("alice"));
        run("join alice", "quit alice");
        assertFalse(plugin.Permission.containsKey("alice"));
    }

    @Test
    public void restartKeepsData() throws Exception {
        run("join alice timedprotect.exempt", "quit alice");
        server.stop();
        start("target/classes");
        // The start without LWC in between must not lose what the first run saved.
        start();
        assertTrue(plugin.Time.containsKey("alice") && plugin.Permission.containsKey("alice"));
    }

    @Test
    public void offlineOwnerPastTheTimeLoses() throws Exception {
        // With no stored quit time, the protection's own old access time decides and it expires.
        assertTrue(expires("alice", old));
        plugin.Time.put("alice", old);
        // A stored quit time wins over the protection's time: an old quit expires even a
        // just-accessed protection.
        assertTrue(expires("alice", now));
        plugin.Time.put("alice", now);
        // A recent quit time keeps even an old protection.
        assertFalse(expires("alice", old));
        server.run("join alice");
        // Owner al is offline although alice is online, so owner names must match exactly.
        assertTrue(expires("al", old));
    }

    @Test
    public void otherCasesKeepProtection() throws Exception {
        assertFalse(expires("bob", old));
        // Only the key matters here; a null value still marks carol as exempt.
        plugin.Permission.put("carol", null);
        assertFalse(expires("carol", old));
        server.run("join alice");
        assertFalse(expires("alice", old));
        action = Action.RIGHT_CLICK_AIR;
        assertFalse(expires("dave", old));
        action = Action.LEFT_CLICK_BLOCK;
        // A left click on a block with a different type id keeps the protection too.
        block = new Block(1);
        assertFalse(expires("dave", old));
    }

    @Test
    public void modeTwoExpiresOnlineOwner() throws Exception {
        // The new mode only takes effect once start() rebuilds the server and the plug-in.
        Files.writeString(plugin.getDataFolder().toPath().resolve("config.yml"), "timedprotect:\n  mode: 2\n");
        start();
        server.run("join alice");
        assertTrue(expires("alice", old));
    }
}
