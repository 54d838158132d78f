// Stand-in for Bukkit.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.potion.*;

/**
 * Bukkit's Player is an interface; here hiding, showing and messages only print a line after the
 * player's name.
 */
public class Player extends Entity {
	final String name;
	final int entityId;
	final List<String> permissions;
	final HashMap<PotionEffectType, PotionEffect> effects = new HashMap<>();
	public Location location;

	public Player(String name, int entityId, Location location, List<String> permissions) {
		this.name = name;
		this.entityId = entityId;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public int getEntityId() {
		return entityId;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void hidePlayer(Player player) {
		print(" hides " + player.name);
	}

	public void showPlayer(Player player) {
		print(" shows " + player.name);
	}

	public void sendMessage(String message) {
		print(": " + message);
	}

	public void addPotionEffect(PotionEffect effect, boolean force) {
		if (force || !effects.containsKey(effect.getType())) {
			effects.put(effect.getType(), effect);
			print(" gets " + effect);
		}
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) {
			print(" loses " + type);
		}
	}

	void print(String line) {
		System.out.println(name + line);
	}
}
