/*
 * Orders regions for selection, putting higher priority first and, within the same priority, the
 * region nearer to a given location. Both the reference location and each region's centre pass
 * through Utils.getFuzzedLocation before distances are measured. The sorted order is computed on
 * the first call and cached for later calls.
 */
package com.garrotor.advert.adattribution;

import android.location.Location;

import com.garrotor.advert.internal.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class RegionDistanceSorter {
    private final List<GeofenceRegion> regions;
    private final Location location;
    private DistanceEntry[] sortedEntries;

    public RegionDistanceSorter(List<GeofenceRegion> regions, Location location) {
        this.regions = regions;
        this.location = Utils.getFuzzedLocation(location);
    }

    public List<GeofenceRegion> getNearestRegions() {
        return getNearestRegions(-1);
    }

    public List<GeofenceRegion> getNearestRegions(int max) {
        List<GeofenceRegion> results;
        // A null or empty list is returned as it is, so null stays null.
        if (regions == null || regions.size() == 0) {
            results = regions;
        } else {
            // The cache is filled only once, so changes to the region list after the first call
            // are not reflected.
            if (sortedEntries == null) {
                sortedEntries = buildDistanceEntries();
                Arrays.sort(sortedEntries, new DistanceComparator());
            }

            results = new ArrayList<GeofenceRegion>();
            // A negative max means no limit and 0 gives an empty list; otherwise at most max
            // entries are taken in sorted order.
            for (int i = 0; i < sortedEntries.length && (i < max || max < 0); ++i) {
                results.add(sortedEntries[i].region);
            }
        }

        return results;
    }

    private DistanceEntry[] buildDistanceEntries() {
        DistanceEntry[] distances = new DistanceEntry[regions.size()];

        // One Location object serves as the probe for the first region; after that, each pass
        // reuses whatever the fuzzing call last returned.
        Location regionLocation = new Location("fused");
        int index = 0;
        for (GeofenceRegion region: regions) {
            regionLocation.setLatitude(region.getLatitude());
            regionLocation.setLongitude(region.getLongitude());
            regionLocation = Utils.getFuzzedLocation(regionLocation);

            DistanceEntry entry = new DistanceEntry();
            entry.distance = location.distanceTo(regionLocation);
            entry.region = region;
            distances[index] = entry;
            ++index;
        }

        return distances;
    }

    static class DistanceEntry {
        public GeofenceRegion region;
        public float distance;
    }

    static class DistanceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareEntries((DistanceEntry) o1, (DistanceEntry) o2);
        }

        public int compareEntries(DistanceEntry entry1, DistanceEntry entry2) {
            // Higher priority sorts first, whatever the distance: a priority-2 region 500 m away
            // comes before a priority-0 region 100 m away.
            if (entry1.region.getPriority() > entry2.region.getPriority()) {
                return -1;
            } else if (entry1.region.getPriority() < entry2.region.getPriority()) {
                return 1;
            } else {
                return compareDistance(entry1, entry2);
            }
        }

        private int compareDistance(DistanceEntry entry1, DistanceEntry entry2) {
            if (entry1.distance < entry2.distance) {
                return -1;
            } else if (entry1.distance > entry2.distance) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
