/*
 * After start it is registered with RegionManager as a beacon and geofence listener, and both
 * Wi-Fi receivers are registered on the application context. Region callbacks go through signal,
 * which posts the event first and then gives each listener a RegionEventBinding. The Wi-Fi
 * receivers keep static current and previous networks plus the previous scan, and tell listeners
 * of connections and of networks that appeared or vanished between scans. Listeners are always
 * called over a copy of the list.
 */
package com.elnotec.sdk.regions.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.actions.ActionDefinition;
import com.elnotec.sdk.actions.AnonymousEntryAction;
import com.elnotec.sdk.actions.AnonymousExitAction;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.sdk.regions.RegionManager;
import com.elnotec.sdk.regions.SignalEventType;
import com.elnotec.sdk.regions.beacon.BeaconRegionListener;
import com.elnotec.sdk.regions.geo.GeoRegion;
import com.elnotec.sdk.regions.geo.GeoRegionListener;
import com.elnotec.system.regions.MonitoredBeaconRegion;
import com.elnotec.system.regions.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns region entries and exits and Wi-Fi changes into signals for the listeners (ActionManager).
 * Each region entry or exit also goes to the app as an event with an anonymous entry or exit action.
 * entryReceiver hears Wi-Fi connection changes, exitReceiver Wi-Fi scan results.
 */
public final class RegionActionHandler implements BeaconRegionListener, GeoRegionListener {
    /**
     * Shared by all instances; entryReceiver moves current into previous before storing the new
     * network.
     */
    public static WifiNetwork previousNetwork;
    public static WifiNetwork currentNetwork;

    /**
     * Raw list whose elements are cast to RegionListener when iterated, so anything else added
     * here fails with ClassCastException at the next event.
     */
    public List listeners = new ArrayList();
    public HashMap proximityActions = new HashMap();
    public HashMap entryActions = new HashMap();
    public ArrayList exitActions = new ArrayList();
    public HashMap verifiedActions = new HashMap();
    /**
     * Networks of the previous scan, matched against the next one by BSSID.
     */
    private List<WifiNetwork> lastScan = new ArrayList<WifiNetwork>();

    public BroadcastReceiver entryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only a completed connection or a full disconnect is handled; intermediate states
            // such as connecting are ignored.
            if (info == null || !(info.isConnected() || info.getState() == NetworkInfo.State.DISCONNECTED)) {
                return;
            }
            WifiNetwork network;
            if (info.isConnected()) {
                WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                network = new WifiNetwork(wifi.getSSID(), wifi.getBSSID(), true);
            } else if (currentNetwork != null) {
                // A disconnect reuses the last known network's SSID and BSSID with connected
                // false; with no known network the broadcast is ignored.
                network = new WifiNetwork(currentNetwork.ssid, currentNetwork.bssid, false);
            } else {
                return;
            }
            previousNetwork = currentNetwork;
            currentNetwork = network;
            for (RegionListener listener : listeners()) {
                listener.onWifiConnection(network);
            }
        }
    };

    public BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<WifiNetwork> scanned = new ArrayList<WifiNetwork>();
            for (ScanResult result : ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults()) {
                scanned.add(new WifiNetwork(result.SSID, result.BSSID, false));
            }
            List<WifiNetwork> unscanned = new ArrayList<WifiNetwork>();
            // Worked case: previous scan {A, B} and this scan {B, C} give scanned [B, C] and
            // unscanned [A]. An old entry with a null BSSID never matches, so it always counts as
            // unscanned.
            for (WifiNetwork old : lastScan) {
                boolean seen = false;
                for (WifiNetwork now : scanned) {
                    seen |= now.bssid != null && now.bssid.equals(old.bssid);
                }
                if (!seen) {
                    unscanned.add(old);
                }
            }
            // Replaced before listeners run, so the next scan compares against this one.
            lastScan = scanned;
            Map<String, List<WifiNetwork>> map = new HashMap<String, List<WifiNetwork>>();
            map.put("scanned", scanned);
            map.put("unscanned", unscanned);
            for (RegionListener listener : listeners()) {
                listener.onWifiScan(map);
            }
        }
    };

    private List<RegionListener> listeners() {
        // A copy, so listeners added or removed during a callback don't disturb the loop.
        return new ArrayList<RegionListener>((List<RegionListener>) listeners);
    }

    public void start() {
        RegionManager.getInstance().beaconListeners.add(this);
        RegionManager.getInstance().geoListeners.add(this);
        ELNOTECService.appContext.registerReceiver(entryReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ELNOTECService.appContext.registerReceiver(exitReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * The event reaches EventDispatcher with the anonymous action and last location before any
     * listener sees the binding.
     */
    private void signal(Region region, SignalEventType type, ActionDefinition anonymousAction) {
        EventDispatcher.postEvent(new ROXEventInfo(region, anonymousAction, EventDispatcher.getLastLocation()));
        RegionEventBinding binding = new RegionEventBinding(region, type);
        for (RegionListener listener : listeners()) {
            listener.onRegionSignal(binding);
        }
    }

    @Override
    public void onBeaconRegionEntered(MonitoredBeaconRegion region) {
        signal(region, SignalEventType.ENTRY, new AnonymousEntryAction());
    }

    @Override
    public void onBeaconRegionExited(MonitoredBeaconRegion region) {
        signal(region, SignalEventType.EXIT, new AnonymousExitAction());
    }

    /**
     * Does nothing; exits are signalled per region.
     */
    @Override
    public void onAllRegionsExited() {
    }

    @Override
    public void onGeoRegionEntered(GeoRegion region) {
        signal(region, SignalEventType.ENTRY, new AnonymousEntryAction());
    }

    @Override
    public void onGeoRegionExited(GeoRegion region) {
        signal(region, SignalEventType.EXIT, new AnonymousExitAction());
    }
}
