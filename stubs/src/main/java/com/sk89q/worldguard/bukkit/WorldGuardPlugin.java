// Stand-in for WorldGuard.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import java.util.HashMap;
import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	final HashMap<World, RegionManager> managers = new HashMap<>();

	public RegionManager getRegionManager(World world) {
		// Creates an empty manager per world on first request; nothing is loaded from storage as
		// in WorldGuard.
		return managers.computeIfAbsent(world, key -> new RegionManager());
	}
}
