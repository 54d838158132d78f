// Stand-in for Bukkit.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	/**
	 * Takes no from, to or cause, unlike Bukkit.
	 */
	public PlayerTeleportEvent(Player player) {
		super(player);
	}
}
