// Stand-in for LWC: protections by block, open to their owners.
package com.griefcraft.lwc;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LWC {
    final Map<Block, Protection> protections = new HashMap<>();

    public Protection findProtection(Block block) { return protections.get(block); }

    public boolean canAccessProtection(Player player, Block block) {
        // Only the owner counts here; LWC also grants admins and added members access.
        return findProtection(block).getOwner().equals(player.getName());
    }

    public class Protection {
        final String owner;
        final long lastAccessed;

        public Protection(Block block, String owner, long lastAccessed) {
            this.owner = owner;
            this.lastAccessed = lastAccessed;
            protections.put(block, this);
        }

        public String getOwner() { return owner; }
        public long getLastAccessed() { return lastAccessed; }
        public void remove() { protections.values().remove(this); }
    }
}
