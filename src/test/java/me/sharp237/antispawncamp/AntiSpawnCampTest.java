/*
 * Runs the AntiSpawnCamp plug-in end to end. Each run starts a fresh stub Server on
 * target/classes, with the temporary folder as the server directory, feeds it console lines and
 * returns everything it printed. Players, regions and timers last for one run only, while
 * config.yml stays in the folder across the runs of one test.
 */
package me.sharp237.antispawncamp;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class AntiSpawnCampTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * SPAWN spans -5 to 5 in x and z and 0 to 10 in y; OUT puts alice at x 9, outside it, and IN
	 * puts her at the origin, inside it. A move applies only after the handlers run, so during the
	 * first OUT the handlers still find her at the origin.
	 */
	static final String SPAWN = "region spawn -5 0 -5 5 10 5", OUT = "move alice 9 0 0", IN = "move alice 0 0 0";
	/**
	 * A 10-second protection gives 200 ticks of SPEED, and entity 1 is alice, the first player to
	 * join.
	 */
	static final String STARTED = "alice gets SPEED 200 1\nalice Packet41MobEffect entity 1 effect 14\n";
	static final String ENDED = "alice Packet42RemoveMobEffect entity 1 effect 14\nalice shows alice\n";

	/**
	 * Stdin is read until it ends, and then the plug-in is disabled; stdout is restored even if an
	 * exception is thrown.
	 */
	String run(String... lines) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Server.main(new String[] {"target/classes", folder.getRoot().getPath()});
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void configKeepsEditsAndRestoresMissingKeys() throws Exception {
		run();
		Path config = folder.getRoot().toPath().resolve("plugins/AntiSpawnCamp/config.yml");
		assertTrue(Files.readString(config).contains("time: 10"));
		Files.writeString(config, "antispawncamp:\n  spawntype1:\n    time: 3\n");
		// Time 3 gives 3 × 20 = 60 ticks of SPEED, which shows the edited value is read.
		assertTrue(run(SPAWN, "join alice", OUT, OUT).contains("SPEED 60 1"));
		// The respawn section comes back from the defaults without undoing the edit.
		assertTrue(Files.readString(config).matches("(?s).*time: 3.*respawn:.*"));
	}

	@Test
	public void leavingSpawnProtectsUntilTheTimer() throws Exception {
		// Hits in either direction are cancelled at tick 199; the 200th tick ends protection, so
		// the last hit goes through.
		String out = run(SPAWN, "join alice", "join bob", OUT, OUT, OUT, "tick 199", "hit bob alice", "hit alice bob", "tick", OUT, "hit bob alice");
		assertEquals(STARTED + "alice: §aProtected for 10 seconds.\nalice hides alice\nbob hides alice\nalice: §aYou are protected.\nhit cancelled: true\nalice: §cNo PvP yet.\nhit cancelled: true\nalice: §cProtection over.\n" + ENDED + "bob shows alice\nhit cancelled: false\n", out);
	}

	@Test
	public void reenteringSpawnEndsProtectionBeforeTheTimer() throws Exception {
		String out = run(SPAWN, "join alice", OUT, IN, IN, IN, "tick 200");
		assertTrue(out.endsWith("alice loses SPEED\n" + ENDED));
	}

	@Test
	public void teleportIsCancelledWhileProtected() throws Exception {
		String out = run(SPAWN, "join alice", "tp alice 0 0 0", IN, OUT, OUT, "tp alice 0 0 0");
		assertEquals("tp cancelled: false\n" + STARTED + "alice: §aProtected for 10 seconds.\nalice: §cNo teleport yet.\ntp cancelled: true\n", out);
	}

	@Test
	public void respawnOutsideSpawnProtectsUntilTheTimer() throws Exception {
		// The end message comes after 1 + 199 ticks following the second respawn.
		String out = run(SPAWN, "join alice", IN, OUT, OUT, "respawn alice 9 0 0", "tick", "respawn alice 9 0 0", "tick", OUT, "tick 199", OUT);
		String respawned = STARTED + "alice: §aRespawned, protected for 10 seconds.\n";
		assertEquals(STARTED + "alice: §aProtected for 10 seconds.\n" + respawned + respawned + "alice hides alice\nalice: §cRespawn protection over.\n" + ENDED, out);
	}

	@Test
	public void noProtectionInsideSpawnOrWithExemption() throws Exception {
		assertEquals("", run(SPAWN, "join alice", "respawn alice 0 0 0", "tick", IN));
		// With the exempt permission, tp is not cancelled and nothing else is printed, even after
		// 300 ticks.
		assertEquals("tp cancelled: false\n", run(SPAWN, "join alice antispawncamp.exempt", OUT, OUT, "tp alice 9 0 0", "respawn alice 9 0 0", "tick 300"));
	}

	@Test
	public void isWithinRegionMatchesConfiguredRegionsOnly() throws Exception {
		run(SPAWN, "region arena 10 0 10 20 10 20", "join alice");
		// Bukkit.getServer still holds the last run's server, so its plug-in and players can be
		// inspected.
		Server server = Bukkit.getServer();
		AntiSpawnCamp plugin = (AntiSpawnCamp) server.getPluginManager().getPlugin("AntiSpawnCamp");
		World world = server.getOnlinePlayers()[0].getLocation().getWorld();
		// The block sits on the corner (5,10,-5) of SPAWN, so the corners count as inside.
		assertTrue(plugin.isWithinRegion(server.getOnlinePlayers()[0], "") && plugin.isWithinRegion(new Block(new Location(world, 5, 10, -5)), ""));
		// The point lies inside the arena region, yet it is expected to be outside.
		assertFalse(plugin.isWithinRegion(new Location(world, 15, 5, 15), ""));
	}
}
