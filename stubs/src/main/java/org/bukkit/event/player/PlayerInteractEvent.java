// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent {
    final Player player;
    final Action action;
    final Block block;

    public PlayerInteractEvent(Player player, Action action, Block block) {
        this.player = player;
        this.action = action;
        this.block = block;
    }

    public Player getPlayer() { return player; }
    public Action getAction() { return action; }
    /**
     * Returns the block given even for air clicks; Bukkit gives null then.
     */
    public Block getClickedBlock() { return block; }
}
