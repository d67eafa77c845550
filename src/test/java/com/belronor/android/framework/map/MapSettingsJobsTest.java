/*
 * Robolectric tests of the map settings manager. load builds and initializes a new manager on each
 * call, so a second load reads back what the first one stored. One test checks that speed units
 * follow a write to the default shared preferences and reach listeners. The other checks the
 * location toggle, the device id and the layer settings.
 */
package com.belronor.android.framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.location.LocationUpdate;
import com.belronor.android.framework.map.settings.behavior.ToggleSetting;
import com.belronor.android.framework.map.settings.device.DeviceInfo;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.UnitChangeListenerAdapter;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapSettingsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MapSettingsManager load() {
        MapSettingsManager manager = new MapSettingsManager(context);
        manager.initialize();
        return manager;
    }

    @Test
    public void unitsDefaultToTheConfigurationUntilAPreferenceChoosesAndListenersHearIt() {
        MapSettingsManager settings = load();
        UnitSettings units = settings.getSettings(UnitSettings.class);
        // Before any preference is set, 10 is formatted in miles per hour as the configured
        // default.
        assertEquals("10 mph", UnitFormatter.formatSpeed(context.getResources(), 10, true, units));
        final List<SpeedUnit> heard = new ArrayList<SpeedUnit>();
        units.addUnitListener(new UnitChangeListenerAdapter() {
            @Override
            public void onSpeedUnitChanged(SpeedUnit unit) {
                heard.add(unit);
            }
        });

        // commit stores the choice synchronously. The 16 km/h result afterwards shows that the
        // same units object follows the preference without a reload.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.wind_speed_units), context.getString(R.string.settings_speed_unit_kph_key)).commit();
        assertEquals("[MPH, KPH]", heard.toString());
        assertEquals("16 km/h", UnitFormatter.formatSpeed(context.getResources(), 10, true, units));
    }

    @Test
    public void locationModeFeatureGatesAndWriteOnceIds() {
        MapSettingsManager settings = load();
        LocationOverlayPreferences location = (LocationOverlayPreferences) settings.getSettings(ToggleSetting.class);
        // The toggle starts enabled and unchanged, in mode NOTHING. Setting it enabled again must
        // still make a fresh load report COMPASS, so the write is persisted.
        assertTrue(location.isEnabled());
        assertFalse(location.isChanged());
        assertEquals(LocationUpdate.NOTHING, location.getLocationMode());
        location.setEnabled(true);
        assertEquals(LocationUpdate.COMPASS, ((LocationOverlayPreferences) load().getSettings(ToggleSetting.class)).getLocationMode());

        // The id must be 40 lowercase hex characters and identical on a second load, so it is
        // generated once and stored.
        String deviceId = settings.getSettings(DeviceInfo.class).getDeviceId();
        assertTrue(deviceId.matches("[0-9a-f]{40}"));
        assertEquals(deviceId, load().getSettings(DeviceInfo.class).getDeviceId());

        LayerSettings traffic = settings.getSettings(LayerSettings.class);
        // The second setId is ignored, and the provider id stays "first".
        traffic.setId("first");
        traffic.setId("second");
        assertEquals("first", traffic.getProviderId());
        assertEquals("http://127.0.0.1:8480/tiles/en-us/", traffic.getDisplayName());
    }
}
