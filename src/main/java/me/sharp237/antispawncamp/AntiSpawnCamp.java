/*
 * Protects players from spawn camping using the WorldGuard regions listed in the config. A
 * non-exempt player who walks out of such a region, or respawns outside one, gets a timed grace
 * period with Speed, a client-side invisibility effect and hiding from other players. During that
 * period their teleports are refused and player-versus-player damage involving them is cancelled.
 * Per-player state lives in maps keyed by player name, used either as sets (null values) or as
 * stores of scheduler task ids. Move events apply queued hide/show requests and detect entering or
 * leaving, while delayed tasks end each grace period after the configured seconds.
 */
package me.sharp237.antispawncamp;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.BukkitUtil;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.logging.Logger;

import net.minecraft.server.MobEffect;
import net.minecraft.server.MobEffectList;
import net.minecraft.server.Packet41MobEffect;
import net.minecraft.server.Packet42RemoveMobEffect;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AntiSpawnCamp extends JavaPlugin implements Listener {
	
	public final Logger logger = Logger.getLogger("Minecraft"); //used for console messages


	/**
	 * Names of players last seen inside a configured region; an entry is added on the first move
	 * inside and removed on leaving or teleporting.
	 */
	public HashMap<String, Long> Region = new HashMap<String, Long>();
	/**
	 * Names of players in an active grace period; every teleport and damage check keys off this
	 * set.
	 */
	public HashMap<String, Long> LeftRegion = new HashMap<String, Long>();
	/**
	 * Hide and Show are queues of players whose visibility to everyone online is changed on that
	 * player's next move event.
	 */
	public HashMap<String, Long> Hide = new HashMap<String, Long>();
	public HashMap<String, Long> Show = new HashMap<String, Long>();
	/**
	 * Scheduler task id of the pending leave-region timer, so a later leave or respawn can cancel
	 * it before starting a new one.
	 */
	public HashMap<String, Integer> Releave = new HashMap<String, Integer>();
	/**
	 * Scheduler task id of the pending respawn timer.
	 */
	public HashMap<String, Integer> Releave2 = new HashMap<String, Integer>();
	/**
	 * Marker set by a teleport; it is cleared once the player is next detected entering a region.
	 */
	public HashMap<String, Integer> Cancel = new HashMap<String, Integer>();
	
	public static int taskID;

	/**
	 * Returns null when no plugin named WorldGuard is loaded or it is not a WorldGuardPlugin.
	 */
	public WorldGuardPlugin getWorldGuard() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
	 
		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			return null; 
		}
	 
		return (WorldGuardPlugin) plugin;
	}
	
    public void onDisable() {
    	 PluginDescriptionFile pdfFile = this.getDescription();
  	    this.logger.info( pdfFile.getName() + " Has Been Disabled" );
		
    }
	
	public void onEnable() {
		
		PluginDescriptionFile pdfFile = this.getDescription();
	    this.logger.info( pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has Been Enabled" );	
	    
	    getServer().getPluginManager().registerEvents(this, this);
	    
	    // Copying defaults and saving writes any missing default keys into the config file on
	    // disk.
	    getConfig().options().copyDefaults(true);
	    saveConfig();
	    
	    getWorldGuard();
	    
	
	}
	
	public boolean isWithinRegion(Player player, String region) {
	    return isWithinRegion(player.getLocation(), region);
	}

	public boolean isWithinRegion(Block block, String region) {
	    return isWithinRegion(block.getLocation(), region);
	}

	// Matches against the region ids listed in the config; the region argument is not used
	public boolean isWithinRegion(Location loc, String region) {

		WorldGuardPlugin guard = getWorldGuard();
		Vector v = BukkitUtil.toVector(loc);

	    RegionManager manager = guard.getRegionManager(loc.getWorld());
	    ApplicableRegionSet set = manager.getApplicableRegions(v);

	    // True as soon as any region covering this point has an id in the spawntype1 region list.
	    for (ProtectedRegion each : set) if (getConfig().getList("antispawncamp.spawntype1.regions").contains(each.getId())) return true;

	    return false;
	}
	
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerMove(final PlayerMoveEvent event) {
       
		final Player[] onlinePlayers = getServer().getOnlinePlayers();
		final CraftPlayer cplr = (CraftPlayer) event.getPlayer();
		String regionspawn = "region";
		// Config time is in seconds and the scheduler counts ticks at 20 per second, so a time of
		// 10 gives 200 ticks.
		int timer = (getConfig().getInt("antispawncamp.spawntype1.time") * 20);
		// The <color> token becomes the section sign for chat colour codes, and %time% is filled
		// with the raw seconds text, not ticks.
		String leavespawns = getConfig().getString("antispawncamp.spawntype1.messages.leavespawn").replaceAll("<color>", "§");
		String leavespawn = leavespawns.replace("%time%", (getConfig().getString("antispawncamp.spawntype1.time")));
		String endoftimer = getConfig().getString("antispawncamp.spawntype1.messages.endoftimer").replaceAll("<color>", "§");
		final Player player = event.getPlayer();
		
		// Hide is applied before Show, so if both are queued in the same event the player ends up
		// visible.
		if(Hide.containsKey(player.getName())) {
			for (Player plr : onlinePlayers) {
				plr.hidePlayer(player);
				Hide.remove(player.getName());
			}
		}
		if(Show.containsKey(player.getName())) {
			for (Player plr : onlinePlayers) {
				plr.showPlayer(player);
				Show.remove(player.getName());
			}
		}

		// Fires only on the first move inside, because the Region entry suppresses repeats.
		if(isWithinRegion(player, regionspawn) && !Region.containsKey(player.getName())) {
			Region.put(player.getName(), null);
			Cancel.remove(player.getName());
			// Re-entering during a grace period ends it early: Speed is removed, the invisibility
			// effect is cleared on the client, and the player is queued to be shown again.
			if(LeftRegion.containsKey(player.getName())) {
				LeftRegion.remove(player.getName());
				player.removePotionEffect(PotionEffectType.SPEED);
    			cplr.getHandle().netServerHandler.sendPacket(new Packet42RemoveMobEffect(cplr.getEntityId(), new MobEffect(MobEffectList.INVISIBILITY.getId(), 0,0)));
				Show.put(player.getName(), null);
			}
		}
		
		if(!player.hasPermission("antispawncamp.exempt")) {
			// Leaving is detected as being recorded in Region while now standing outside every
			// configured region.
			if(Region.containsKey(player.getName()) && !isWithinRegion(player, regionspawn)) {
				if(!Cancel.containsKey(player.getName())) {
					// Amplifier 1 is Speed II, lasting the whole timer; passing true replaces any
					// Speed effect already present.
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, timer, 1), true);
    				// The invisibility packet goes only to this player's own connection, so only
    				// their client shows the effect; hiding from others comes from the Hide queue.
    				cplr.getHandle().netServerHandler.sendPacket(new Packet41MobEffect(cplr.getEntityId(), new MobEffect(MobEffectList.INVISIBILITY.getId(), 0,0)));
					Hide.put(player.getName(), null);
					Region.remove(player.getName());
					LeftRegion.put(player.getName(), null);
					player.sendMessage(leavespawn);

					// Any earlier timers are cancelled so an old task cannot end this new grace
					// period early.
					if (Releave.containsKey(player.getName())) {
						Bukkit.getScheduler().cancelTask(Releave.get(player.getName()));
						Releave.remove(player.getName());
					}
					if (Releave2.containsKey(player.getName())) {
						Bukkit.getScheduler().cancelTask(Releave2.get(player.getName()));
						Releave2.remove(player.getName());
					}
					int taskID = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this,
					        
					        new Runnable() {
					 
					            public void run() {
									// If the player has walked back in before the timer fires, the
									// entry path already ended the grace, so nothing is done here.
									if (!isWithinRegion(player, regionspawn)) {
										LeftRegion.remove(player.getName());
										player.sendMessage(endoftimer);
	    								cplr.getHandle().netServerHandler.sendPacket(new Packet42RemoveMobEffect(cplr.getEntityId(), new MobEffect(MobEffectList.INVISIBILITY.getId(), 0,0)));
										Show.put(player.getName(), null);
										Releave.remove(player.getName());
					            	}
					            }
					        }, timer
					);
					Releave.put(player.getName(), taskID);
				}
				// A leftover teleport marker is consumed here so it affects only one leave.
				if(Cancel.containsKey(player.getName())) {
					Cancel.remove(player.getName());
				}
			}
		}
	}
       
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerTeleport(final PlayerTeleportEvent event) {
		String teleportdeny = getConfig().getString("antispawncamp.spawntype1.messages.teleportdeny").replaceAll("<color>", "§");
		final Player player = event.getPlayer();
		// Non-exempt players in a grace period cannot teleport; the event is cancelled and they
		// are told why.
		if (!player.hasPermission("antispawncamp.exempt")) {
			if (LeftRegion.containsKey(player.getName())) {
				event.setCancelled(true);
				player.sendMessage(teleportdeny);
				}
			}
		}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerTeleport1(final PlayerTeleportEvent event) {
		final Player player = event.getPlayer();
		Region.remove(player.getName());
		Cancel.put(player.getName(), null);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerDamage(final EntityDamageByEntityEvent event) {
		String damageotherplayerdeny = getConfig().getString("antispawncamp.spawntype1.messages.damageotherplayerdeny").replaceAll("<color>", "§");
		String bedamagedbyotherplayerdeny = getConfig().getString("antispawncamp.spawntype1.messages.bedamagedbyotherplayerdeny").replaceAll("<color>", "§");

		// Only direct player-on-player hits are checked; damage whose damager entity is not a
		// Player, such as a projectile, passes through.
		if (event.getEntity() instanceof Player && event.getDamager() instanceof Player ) {
	    	final Player player = (Player) event.getEntity();
	    	final Player player2 = (Player)  event.getDamager();
	    	// Victim and attacker are checked separately, so the hit is cancelled if either one is
	    	// protected, and each is sent their own message.
	    	if (!player.hasPermission("antispawncamp.exempt")) {
	    		if (LeftRegion.containsKey(player.getName())) {
	    			event.setCancelled(true);
	    			player.sendMessage(bedamagedbyotherplayerdeny);
	    		}
	    	}
	    	if (!player2.hasPermission("antispawncamp.exempt")) {
	    		if (LeftRegion.containsKey(player2.getName())) {
		    		event.setCancelled(true);
		    		player2.sendMessage(damageotherplayerdeny);
	    		}
	    	}
    	}
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		String regionspawn = "region";
		final CraftPlayer cplr = (CraftPlayer) event.getPlayer();
		int timer3 = (getConfig().getInt("antispawncamp.spawntype2.time") * 20);
		String respawns = getConfig().getString("antispawncamp.spawntype2.messages.respawn").replaceAll("<color>", "§");
		String respawn = respawns.replace("%time%", (getConfig().getString("antispawncamp.spawntype2.time")));
		String endoftimer2 = getConfig().getString("antispawncamp.spawntype2.messages.endoftimer").replaceAll("<color>", "§");
		final Player player = event.getPlayer();
			if (!player.hasPermission("antispawncamp.exempt")) {
				// With no delay the task runs on the next tick, after the respawn location has
				// been applied, so the region check sees where the player actually appeared.
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						if(!isWithinRegion(player, regionspawn)) {
							if(!LeftRegion.containsKey(player.getName())) {
								LeftRegion.put(player.getName(), null);
							}
							
							player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, timer3, 1), true);
	    					cplr.getHandle().netServerHandler.sendPacket(new Packet41MobEffect(cplr.getEntityId(), new MobEffect(MobEffectList.INVISIBILITY.getId(), 0,0)));
							Hide.put(player.getName(), null);
							player.sendMessage(respawn);
						}
					}
					}
				);
				// remove returns the stored task id, which is unboxed for cancelTask, so the map
				// entry is cleared and the task cancelled in one step.
				if (Releave.containsKey(player.getName())) Bukkit.getScheduler().cancelTask(Releave.remove(player.getName()));
				if (Releave2.containsKey(player.getName())) Bukkit.getScheduler().cancelTask(Releave2.remove(player.getName()));
				// Scheduled for every non-exempt respawn, even when the player appeared inside a
				// region and no grace was started; it then just sends the end message and queues a
				// show.
				int taskID2 = getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				            public void run() {
								LeftRegion.remove(player.getName());
								player.sendMessage(endoftimer2);
	    						cplr.getHandle().netServerHandler.sendPacket(new Packet42RemoveMobEffect(cplr.getEntityId(), new MobEffect(MobEffectList.INVISIBILITY.getId(), 0,0)));
								Show.put(player.getName(), null);
								Releave2.remove(player.getName());
								
						}
				}, timer3
				);
			Releave2.put(player.getName(), taskID2);
		}			
	}
}
