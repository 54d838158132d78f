// Stand-in for the CraftBukkit server: loads a plug-in and runs console lines.
package org.bukkit;

import com.sk89q.worldguard.bukkit.*;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.net.*;
import java.util.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface that CraftBukkit implements; here it is a class whose players,
 * world and scheduler exist only in memory.
 */
public class Server {
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final LinkedHashMap<String, Player> players = new LinkedHashMap<>();
	final World world = new World();
	final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	final JavaPlugin plugin;

	public Server(File jar, File folder) throws Exception {
		Bukkit.server = this;
		pluginManager.plugins.put("WorldGuard", worldGuard);
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.description = description;
		plugin.config = new FileConfiguration(new File(folder, "plugins/" + description.getName() + "/config.yml"), loader.findResource("config.yml").openStream());
		pluginManager.plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public boolean run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Player player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
			case "region" -> worldGuard.getRegionManager(world).addRegion(new ProtectedRegion(words[1], BukkitUtil.toVector(at(words, 2)), BukkitUtil.toVector(at(words, 5))));
			// Joining fires no PlayerJoinEvent here, unlike Bukkit, and the words after the name
			// become the player's only permissions.
			case "join" -> players.put(words[1], new CraftPlayer(words[1], players.size() + 1, new Location(world, 0, 0, 0), Arrays.asList(words).subList(2, words.length)));
			case "move" -> move(new PlayerMoveEvent(player), at(words, 2));
			case "tp" -> System.out.println("tp cancelled: " + move(new PlayerTeleportEvent(player), at(words, 2)));
			case "hit" -> System.out.println("hit cancelled: " + pluginManager.callEvent(new EntityDamageByEntityEvent(player, players.get(words[2]))));
			case "respawn" -> move(new PlayerRespawnEvent(player), at(words, 2));
			case "tick" -> scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			case "stop" -> {
				return false;
			}
		}
		return true;
	}

	boolean move(PlayerEvent event, Location to) throws Exception {
		// A cancelled move leaves the location unchanged here, whereas CraftBukkit teleports the
		// player back.
		if (!pluginManager.callEvent(event)) event.getPlayer().location = to;
		return event.cancelled;
	}

	Location at(String[] words, int index) {
		return new Location(world, Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File(args.length > 1 ? args[1] : "."));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine() && server.run(in.nextLine()));
		server.plugin.onDisable();
	}
}
