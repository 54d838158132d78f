// Stand-in for WorldGuard.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.ArrayList;

public class RegionManager {
	final ArrayList<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		// Appends, so a repeated id is kept twice, whereas WorldGuard replaces a region with the
		// same id.
		regions.add(region);
	}

	public ApplicableRegionSet getApplicableRegions(Vector point) {
		ApplicableRegionSet set = new ApplicableRegionSet();
		for (ProtectedRegion region : regions) if (region.contains(point)) set.add(region);
		return set;
	}
}
