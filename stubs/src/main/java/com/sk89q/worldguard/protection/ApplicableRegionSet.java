// Stand-in for WorldGuard.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.ArrayList;

/**
 * A plain list here, with none of WorldGuard's flag queries.
 */
public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
}
