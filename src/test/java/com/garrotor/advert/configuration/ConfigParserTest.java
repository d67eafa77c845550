/*
 * Checks how ConfigParser reads typed values from one comma-separated key=value string, and how
 * CollectBatteryConfig picks items from include and exclude lists.
 */
package com.garrotor.advert.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigParserTest {

    @Test
    public void readsKeyValueConfigStrings() {
        String config = "geofence=0, Ibeacon = 1, waypoint_interval=12hours, retry=15min, quick=500, level= info ";
        assertFalse(ConfigParser.getBoolean(config, "geofence", true));
        // Ibeacon is found under the lower-case key, and its value 1, with its spaces, reads as
        // true.
        assertTrue(ConfigParser.getBoolean(config, "ibeacon", false));
        assertTrue(ConfigParser.getBoolean(config, "missing", true));
        // A unit suffix scales the number: 12hours is 12 × 3,600,000 = 43,200,000 ms and 15min is
        // 900,000 ms, while the bare 500 stays 500 ms.
        assertEquals(12 * 3600000L, ConfigParser.getTimeMs(config, "waypoint_interval", 0));
        assertEquals(15 * 60000L, ConfigParser.getTimeMs(config, "retry", 0));
        assertEquals(500L, ConfigParser.getTimeMs(config, "quick", 0));
        // info is not a time, so the default 7 comes back.
        assertEquals(7L, ConfigParser.getTimeMs(config, "level", 7));
        assertEquals("info", ConfigParser.getString(config, "level", false, true));
        // With the third argument true, the upper-case LEVEL finds nothing.
        assertNull(ConfigParser.getString(config, "LEVEL", true, true));
        assertEquals(-1, ConfigParser.getInt("abc", -1));
    }

    @Test
    public void collectsKeyOrCategoryUnlessExcluded() {
        CollectBatteryConfig all = new CollectBatteryConfig(null, null);
        assertTrue(all.isState() && all.isLevel() && all.isLowPowerMode());
        // The battery category is included but its key battery_level is excluded, so state is kept
        // and level is not.
        CollectBatteryConfig some = new CollectBatteryConfig(java.util.Arrays.asList("battery"),
                java.util.Arrays.asList("battery_level"));
        assertTrue(some.isState());
        assertFalse(some.isLevel());
        // A list naming only another category leaves battery state out.
        assertFalse(new CollectBatteryConfig(java.util.Arrays.asList("device"), null).isState());
    }
}
