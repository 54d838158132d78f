// Stand-in for CraftBukkit.
package org.bukkit.craftbukkit.entity;

import java.util.List;
import net.minecraft.server.EntityPlayer;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	final EntityPlayer handle;

	public CraftPlayer(String name, int entityId, Location location, List<String> permissions) {
		super(name, entityId, location, permissions);
		// Builds its own handle, whereas CraftBukkit wraps the server's existing player entity.
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
