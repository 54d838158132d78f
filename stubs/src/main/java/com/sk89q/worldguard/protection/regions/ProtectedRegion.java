// Stand-in for WorldGuard, as a cuboid.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.Vector;

/**
 * WorldGuard's ProtectedRegion is abstract, with cuboids in ProtectedCuboidRegion; this stub is
 * the cuboid itself.
 */
public class ProtectedRegion {
	final String id;
	final Vector corner1, corner2;

	public ProtectedRegion(String id, Vector corner1, Vector corner2) {
		this.id = id;
		this.corner1 = corner1;
		this.corner2 = corner2;
	}

	public String getId() {
		return id;
	}

	public boolean contains(Vector point) {
		return within(point.x(), corner1.x(), corner2.x()) && within(point.y(), corner1.y(), corner2.y()) && within(point.z(), corner1.z(), corner2.z());
	}

	static boolean within(double value, double end1, double end2) {
		return Math.floor(value) >= Math.min(end1, end2) && Math.floor(value) <= Math.max(end1, end2);
	}
}
