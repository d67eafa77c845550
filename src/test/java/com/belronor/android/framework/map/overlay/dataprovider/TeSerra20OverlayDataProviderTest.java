/*
 * Runs the TESERRA_2_0 overlay data provider against the local server. First it loads tile maps
 * for radar_past with a count limit of 2. Then it loads the feature list from a culture path the
 * server does not serve, which must raise NetworkException. The states map, keyed by provider
 * type, holds the provider's own state and is passed to each load.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.belronor.android.framework.exception.NetworkException;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeSerra20OverlayDataProviderTest {

    @Test
    public void loadsTheServedFramesKeepingTheNewestUpToTheLoopLimitAndFailsOnAMissingList() throws Exception {
        String base = LocalServer.shared(0).base();
        AbstractOverlayDataProvider provider = ProviderType.fromType("teserra_2_0").createProvider();
        Map<ProviderType, ProviderState> states = new EnumMap<ProviderType, ProviderState>(ProviderType.class);
        states.put(ProviderType.TESERRA_2_0, provider.getState());
        Bundle params = new Bundle();
        params.putString(TeSerra20Service.PARAM_BASE, base + "/map/en-us/");
        params.putString(TeSerra20Service.PARAM_QUERY, "keys=radar_past");
        Bundle limit = new Bundle();
        // The limit sits in its own bundle under the provider's tileMapsParamsKey; with a count of
        // 2 the state keeps only two of the served frames.
        limit.putInt(TileMapsLoader.PARAM_COUNT, 2);
        params.putBundle(provider.tileMapsParamsKey, limit);

        assertTrue(provider.shouldLoadTileMaps(params, states));
        DataPoolsHolder pools = new DataPoolsHolder();
        provider.loadTileMapsData(params, states, pools);
        List<ITileMap> radar = provider.getState().getTileMaps().get("radar_past");
        // The pool keeps all three served maps while the state's list is cut to two, ordered
        // oldest first.
        assertEquals(2, radar.size());
        assertEquals(1765872300000L, radar.get(0).getTileTime());
        assertEquals("3", radar.get(1).asSerra20TileMap().getVersion());
        assertEquals(1765873200000L, provider.getState().getLatestTime(null));
        assertEquals(3, pools.getTileMapsPool(ProviderType.TESERRA_2_0).getTileMaps().size());

        // Only the base changes; the same params then point feature loading at a path with no
        // list.
        params.putString(TeSerra20Service.PARAM_BASE, base + "/map/no-such-culture/");
        try {
            provider.loadGeoFeaturesData(params, states, pools);
            // Thrown inside the try but not caught, since only NetworkException is expected.
            throw new AssertionError("a missing feature list loaded");
        } catch (NetworkException expected) {
        }
    }
}
