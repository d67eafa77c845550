/*
 * Shows a map view in two modes: a traffic map (mapType 1) that sets itself up from the app
 * manifest when its arguments ask for it, and a map a caller sets up through applyConfiguration
 * (mapType 2), optionally read only. onActivityCreated checks the credentials, initializes the
 * view and defers the first camera move until layout gives the view a size, as computeZoom depends
 * on its width. Lifecycle calls are forwarded to mapView, which becomes null if Play services are
 * missing or the view is destroyed. The settings sheet edits rows in place and writes them back to
 * mapConfiguration only on dismiss.
 */
package com.sydania.news.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.resources.ArrayIds;
import com.app.resources.ColorIds;
import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.location.LocationCompletionCallback;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.model.manifest.WsiConfiguration.MapConfiguration;
import com.sydania.news.model.manifest.WsiUrlBuilder;
import com.sydania.news.widget.BottomSheetDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.map.WSIMapView;
import com.belronor.android.framework.map.CalloutListener;
import com.belronor.android.framework.map.MapConfigSource;
import com.belronor.android.framework.map.MapOverlayHandle;
import com.belronor.android.framework.map.MapType;
import com.belronor.android.framework.map.MapUiSettings;
import com.belronor.android.framework.map.RefreshMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The map fragment holding map interactions.
 */
public final class MapFragment extends Fragment {

    private static final String LOG_TAG = MapFragment.class.getSimpleName();

    WSIMapView   mapView;
    TextView     timestampView;
    Drawable     locationIcon;
    Drawable     centeredLocationIcon;
    /**
     * Camera target used by moveCameraToCenter, animateCameraToCenter and updateOverlayPositions;
     * it is replaced on every camera change and by each location fix.
     */
    LatLng       center;
    MapConfiguration mapConfiguration;

    /**
     * radiusMeters is the width in meters that computeZoom fits into the view; it comes from the
     * configuration's zoom value and is set to 5000 after a location fix. mapType is 1 for the
     * traffic map and 2 after applyConfiguration, and it picks the layer source and the analytics
     * screen names in the settings sheet.
     */
    double radiusMeters;
    int    mapType;
    /**
     * locating is true only from a location fix until its camera animation finishes or is
     * cancelled. ignoreCameraMove has three states: null when no centered state is tracked, true
     * right after the animation finishes so its own camera event is skipped, and false when the
     * next camera change must come from the user, which restores the plain icon and returns the
     * state to null.
     */
    boolean locating = false;
    Boolean ignoreCameraMove = null;
    FloatingActionButton myLocationButton;

    private ImageView               legendImage;
    private FloatingActionButton    layersButton;
    private ManifestParser          appConfig;
    /**
     * configApplied gates the legend update in selectLayer; readOnly, set by applyConfiguration,
     * keeps the timestamp control hidden in selectLayer.
     */
    private boolean                 configApplied = false;
    private boolean                 readOnly = false;

    /**
     * Always stores map_type 1, so a fragment made here sets itself up as the traffic map in
     * onActivityCreated.
     */
    public static MapFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("map_type", 1);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here because the fragment manager adds the returned view to the container.
        View view = inflater.inflate(LayoutIds.frn_fragment_map, container, false);

        mapView         = (WSIMapView) view.findViewById(ViewIds.frn_map_view);
        legendImage     = (ImageView) view.findViewById(ViewIds.frn_image_legend);
        timestampView   = (TextView) view.findViewById(ViewIds.frn_timestamp);
        layersButton    = (FloatingActionButton) view.findViewById(ViewIds.frn_button_layers);
        myLocationButton= (FloatingActionButton) view.findViewById(ViewIds.frn_button_my_location);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Drawable drawable = getResources().getDrawable(DrawableIds.frn_ic_gps_fixed);
        drawable.setColorFilter(getResources().getColor(ColorIds.frn_my_location_button), PorterDuff.Mode.SRC_ATOP);
        locationIcon = drawable;

        // Built from the first drawable's constant state and mutated, so the second color filter
        // does not also change locationIcon, since drawables from one resource share state.
        drawable =  locationIcon.getConstantState().newDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(ColorIds.frn_my_location_button_centered), PorterDuff.Mode.SRC_ATOP);
        centeredLocationIcon = drawable;

        appConfig = ((App) App.getAppContext()).getManifest();
        WsiUrlBuilder wsiUrlBuilder = appConfig.getWsiConfiguration().getUrlBuilder();
        String apiKey = wsiUrlBuilder.getApiKey();
        String apiSecret = wsiUrlBuilder.getApiSecret();
        // Without both credentials the map cannot start, so the host activity is finished and
        // nothing below runs.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            Toast.makeText(getActivity(), ResourceIds.frn_toast_wsi_map_not_configured, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        try {

            mapView.initialize(apiKey, apiSecret);
            mapView.onCreate(savedInstanceState);

            // Without arguments mapType stays 0 and the map waits for applyConfiguration.
            Bundle args = getArguments();
            if (args != null) {
                mapType = args.getInt("map_type");
                if (mapType == 1) { // this is google traffic map
                    showTrafficMap();
                }
            }

            // Runs on every layout pass until the fragment is visible and the view has a width and
            // height, then removes itself; this keeps computeZoom from working with a zero width,
            // which would give zoom 1, and installs the camera listener only once.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // wait until the map view has been laid out
                    if (!isHidden() && mapView.getHeight() > 0 && mapView.getWidth() > 0) {
                        moveCameraToCenter();
                        // notify with changes in the current camera position
                        mapView.getOverlayHost().setCameraListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                center = cameraPosition.target;
                                // Only the traffic map moves its active overlays along with the
                                // camera.
                                if (mapType == 1) {
                                    updateOverlayPositions();
                                }
                                if(ignoreCameraMove!= null) {
                                    if (ignoreCameraMove) {
                                        // This is case it has come from animating the camera
                                        ignoreCameraMove = false;
                                    } else {
                                        ignoreCameraMove = null;
                                        myLocationButton.setImageDrawable(locationIcon);
                                    }
                                }
                            }
                        });

                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

        } catch (GooglePlayServicesNotAvailableException e) {
            // Nulling mapView turns the lifecycle forwards, showTrafficMap and applyConfiguration
            // into no-ops.
            Log.e(LOG_TAG, "Init map failed. Google play service is not available", e);
            showPlayServicesDialog(e.errorCode);
            mapView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
            // Stopping the loop on pause also resets the timestamp to its default background and
            // text.
            stopRadarLoop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // The callout listener is cleared before onDestroy() is called.
            mapView.setCalloutListener(null);
            mapView.onDestroy();
            // From here the location callback and later lifecycle forwards see null and do
            // nothing.
            mapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    /**
     * Helper method showing google traffic map
     */
    private void showTrafficMap() {

        if(mapView== null) return;

        // The configuration comes from the app manifest, and its zoom value is used as a width in
        // meters by computeZoom. The camera is not moved here because the layout listener does
        // that once the view has a size.
        mapConfiguration = appConfig.getWsiConfiguration().getMapConfiguration();
        mapType = 1;
        configApplied = true;
        center = mapConfiguration.getLocation();
        radiusMeters = mapConfiguration.getZoom();
        showMyLocationButton();
        showLayersButton();
        selectLayer();
        updateOverlays();
        // Runs after updateOverlays so it sees which overlays are active.
        updateOverlayPositions();
        updateMapType();
    }

    /**
     * Applies the provided map configuration.
     *
     * @param config   the map configuration data
     * @param readOnly indicate if the map should be read only or interactive
     */
    public void applyConfiguration(MapConfiguration config, boolean readOnly) {

        if(mapView== null) return;

        this.mapConfiguration = config;
        this.mapType = 2;
        this.configApplied = true;
        this.readOnly = readOnly;

        center = mapConfiguration.getLocation();
        radiusMeters = mapConfiguration.getZoom();

        // A read only map gets none of the my location, layers or timestamp controls, which are
        // set up only in the interactive branch.
        if (readOnly) {
            // disable map gestures
            MapUiSettings mapOptions = mapView.getOverlayHost().getUiSettings();
            mapOptions.setZoomEnabled(false);
            mapOptions.setScrollEnabled(false);
            mapOptions.setTiltEnabled(false);
            // completely disable touches
            mapView.setEnabled(false);
        } else {
            showMyLocationButton();
            showLayersButton();
            showTimestampControls();
        }

        // Unlike showTrafficMap, the camera moves at once, using the view's width at the time of
        // the call.
        moveCameraToCenter();
        selectLayer();
        updateOverlays();
        updateOverlayPositions();
        updateMapType();
    }

    /**
     * Helper method showing google play services install/update dialog
     */
    private void showPlayServicesDialog(int status) {

        // 0 is ConnectionResult.SUCCESS, for which there is no error dialog to show.
        if(status == 0) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if(activity== null) return;

        // However the dialog is dismissed, the activity is finished, because the map cannot run
        // without Play services.
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, status, -1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // close the activity once the dialog is dismissed
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Display the selected layer on the map view
     */
    /*package*/ final void selectLayer() {

        // Adds the first layer whose key equals the configuration label and stops; if none
        // matches, the map, legend and timestamp are left as they were.
        String selectedLayer = mapConfiguration.getLabel();
        List<MapConfigSource> layers = mapView.getOverlayHost().getLayers();

        for (MapConfigSource layer : layers) {

            if (layer.getKey().equals(selectedLayer)) {
                mapView.getOverlayHost().addLayer(layer);

                if (configApplied) {
                    int legendResId = layer.getLegendResId();
                    // -1 marks a layer without a legend, which hides the legend image.
                    if (legendResId != -1) {
                        legendImage.setImageResource(legendResId);
                        legendImage.setVisibility(View.VISIBLE);
                    } else {
                        legendImage.setImageDrawable(null);
                        legendImage.setVisibility(View.GONE);
                    }
                }

                if (mapType == 2 && !readOnly) {
                    // show timestamp controls only if the layer loops and the map is not read only
                    boolean radarLayer = layer.accepts(RefreshMode.LOOPING);
                    timestampView.setVisibility(radarLayer ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Display the selected overlays on the map view
     */
    /*package*/ final void updateOverlays() {

        // Each overlay whose title is in the configuration's tags is enabled and every other one
        // disabled, so an empty tag list turns all overlays off.
        List<String> overlaysToAdd = mapConfiguration.getTags();
        List<MapOverlayHandle> overlays = mapView.getOverlayHost().getOverlays();

        for (MapOverlayHandle overlay : overlays) {
            if (overlaysToAdd.contains(overlay.getTitle())) {
                overlay.enable();
            } else {
                overlay.disable();
            }
        }
    }

    /**
     * Sets the preferred map type on the map view
     */
    /*package*/ final void updateMapType() {
        // The string comes from the configuration, which the settings sheet sets to the chosen
        // value or to "Normal".
        MapType mapType = MapType.parse(this.mapConfiguration.getMapType());
        mapView.getOverlayHost().setMapType(mapType);
    }

    /**
     * Set the location and region on the active overlays
     */
    /*package*/ final void updateOverlayPositions() {

        List<MapOverlayHandle> overlays = mapView.getOverlayHost().getOverlays();
        for (MapOverlayHandle overlay : overlays) {
            // Only active overlays are moved to the current center.
            if (overlay.isActive()) {
                // Inactive overlays keep their previous area; the value passed with the center is
                // a fixed 50.0.
                overlay.setSearchArea(center, 50.0);
            }
        }
    }

    /**
     * Move the camera to the specified location and zoom level
     */
    /*package*/ final void moveCameraToCenter() {
        // Jumps without animation; used for the first camera position and after
        // applyConfiguration.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, computeZoom());
        mapView.getOverlayHost().moveCamera(update);
    }

    /*package*/ final void animateCameraToCenter() {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, computeZoom());
        // Both callbacks clear locating, so the flag never outlives one animation. onFinish() lets
        // the centered icon survive the camera event this animation causes. onCancel() restores
        // the plain icon at once.
        mapView.getOverlayHost().animateCamera(update, new com.google.android.gms.maps.GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if(locating) {
                    locating = false;
                    ignoreCameraMove = true;
                }
            }
            @Override
            public void onCancel() {
                if(locating) {
                    locating = false;
                    myLocationButton.setImageDrawable(locationIcon);
                }
            }
        });
    }

    /**
     * Display the map settings dialog.
     */
    /*package*/ final void showSettingsDialog() {

        // Rows are added in sections, each opened by a header row of type 0; type 1 rows are
        // layers, type 2 overlays and type 3 map types, and both the click handler and the dismiss
        // listener switch on these codes.
        FrameLayout container = (FrameLayout) View.inflate(getActivity(), LayoutIds.frn_view_map_settings, null);
        ListView listview = (ListView) container.findViewById(android.R.id.list);

        // create a new list according to selected map type
        final ArrayList<TrafficMapSetting> list = new ArrayList<>();

        list.add(new TrafficMapSetting(getString(ResourceIds.frn_layers_uppercase), null, 0, false));
        if (mapType == 1) {
            // Traffic layer names and keys come from two resource arrays paired by index, so the
            // values array must be at least as long as the names array.
            String[] layers = getResources().getStringArray(ArrayIds.frn_layers);
            String[] layerValues = getResources().getStringArray(ArrayIds.frn_layer_values);

            for (int i = 0, count = layers.length; i < count; i++) {
                String name = layers[i];
                String key = layerValues[i];
                boolean isSelected = key.equals(mapConfiguration.getLabel());
                list.add(new TrafficMapSetting(name, key, 1, isSelected));
            }
        } else {
            // For the radar map the view's own layers supply the rows, with each key serving as
            // both title and key.
            List<MapConfigSource> layers = mapView.getOverlayHost().getLayers();
            for (MapConfigSource layer : layers) {
                String name = layer.getKey();
                boolean isSelected = name.equals(mapConfiguration.getLabel());
                list.add(new TrafficMapSetting(name, name, 1, isSelected));
            }
        }

        list.add(new TrafficMapSetting(getString(ResourceIds.frn_overlays_uppercase), null, 0, false));

        // Overlay names and keys are paired by index as well; a row starts selected when its key
        // is among the configuration's tags.
        String[] tags = getResources().getStringArray(ArrayIds.frn_overlays);
        String[] tagValues = getResources().getStringArray(ArrayIds.frn_overlay_values);

        for (int i = 0, count = tags.length; i < count; i++) {
            String name = tags[i];
            String key = tagValues[i];
            boolean isSelected = mapConfiguration.getTags().contains(key);
            list.add(new TrafficMapSetting(name, key, 2, isSelected));
        }

        list.add(new TrafficMapSetting(getString(ResourceIds.frn_map_type_uppercase), null, 0, false));

        // A map type row starts selected when its key equals the configured map type string.
        String[] types = getResources().getStringArray(ArrayIds.frn_map_types);
        String[] typeValues = getResources().getStringArray(ArrayIds.frn_map_type_values);

        for (int i = 0, count = types.length; i < count; i++) {
            String name = types[i];
            String key = typeValues[i];
            boolean isSelected = key.equals(mapConfiguration.getMapType());
            list.add(new TrafficMapSetting(name, key, 3, isSelected));
        }

        // bind the settings to the list view
        final TrafficMapSettingAdapter adapter = new TrafficMapSettingAdapter(list);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // capture item clicks
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                TrafficMapSetting selected = adapter.getSetting(position);
                switch (selected.type) {

                    // Layer rows act as a single choice: the clicked row is set selected and every
                    // other layer row cleared, with the match decided by TrafficMapSetting.equals.
                    case 1:

                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            TrafficMapSetting setting = list.get(i);
                            if (setting.type == 1) {
                                setting.setSelected(setting.equals(selected));
                            }
                        }

                        // record last clicked layers
                        if (mapType == 1) {
                            Analytics.logUpdateMapSettings("map_traffic_settings", "layer", Analytics.toEventName(selected.title), selected.selected);
                        } else {
                            Analytics.logUpdateMapSettings("map_radar_settings", "layer", Analytics.toEventName(selected.title), selected.selected);
                        }

                        break;

                    case 2:

                        // Overlay rows are independent checkboxes.
                        selected.toggleSelected();

                        // record last clicked overlays
                        if (mapType == 1) {
                            Analytics.logUpdateMapSettings("map_traffic_settings", "overlay", Analytics.toEventName(selected.title), selected.selected);
                        } else {
                            Analytics.logUpdateMapSettings("map_radar_settings", "overlay", Analytics.toEventName(selected.title), selected.selected);
                        }

                        break;

                    // The clicked map type toggles and the others are cleared, so at most one map
                    // type is selected but none is also possible, which the dismiss listener
                    // handles.
                    case 3:

                        size = list.size();
                        for (int i = 0; i < size; i++) {
                            TrafficMapSetting setting = list.get(i);
                            if (setting.type == 3) {
                                if (setting.equals(selected)) {
                                    selected.toggleSelected();
                                } else {
                                    setting.setSelected(false);
                                }
                            }
                        }

                        // record last clicked map types
                        if (mapType == 1) {
                            Analytics.logUpdateMapSettings("map_traffic_settings", "map_type", org.apache.commons.lang3.StringUtils.lowerCase(selected.title), selected.selected);
                        } else {
                            Analytics.logUpdateMapSettings("map_radar_settings", "map_type", org.apache.commons.lang3.StringUtils.lowerCase(selected.title), selected.selected);
                        }

                        break;
                    default:
                        break;
                }
                // Changes stay in the list until the sheet is dismissed; this call only redraws
                // the rows.
                adapter.notifyDataSetChanged();
            }
        });

        new BottomSheetDialog(getActivity(), container, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // On dismiss the rows are written back: a selected layer row sets the label, and
                // the label stays as it was if none is selected; selected overlay keys replace the
                // tag list; the selected map type, or "Normal" when none is, sets the map type.
                ArrayList<String> tags = new ArrayList<>();
                boolean selectedMapType = false;

                for (TrafficMapSetting setting : list) {
                    switch (setting.type) {

                        case 1:
                            if (setting.selected) {
                                mapConfiguration.setLabel(setting.key);
                            }
                            break;

                        case 2:
                            if (setting.selected) {
                                tags.add(setting.key);
                            }
                            break;

                        case 3:
                            if (setting.selected) {
                                mapConfiguration.setMapType(setting.key);
                                selectedMapType = true;
                            }
                            break;
                    }
                }

                if (!selectedMapType) {
                    mapConfiguration.setMapType("Normal");
                }

                mapConfiguration.setTags(tags);
                selectLayer();
                updateOverlays();
                updateMapType();

                // The configuration is saved only after it has been reapplied to the map; overlay
                // positions are not recomputed here.
                mapConfiguration.saveToPreferences(true);

                if (mapType == 1) {
                    Analytics.logScreenDisappear("map_traffic_settings");
                } else {
                    Analytics.logScreenDisappear("map_radar_settings");
                }
            }
        }).show();

        // The appear event is logged right after the sheet is shown, and the matching disappear
        // event in the dismiss listener.
        if (mapType == 1) {
            Analytics.logScreenAppear("map_traffic_settings");
        } else {
            Analytics.logScreenAppear("map_radar_settings");
        }
    }

    /**
     * Compute the correct zoom level for the radius and view size.
     *
     * @return Return the zoom level
     */
    private int computeZoom() {

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Starting at zoom 1, the meters per pixel value is halved and the zoom raised until the
        // view's width in density-independent pixels times that value is no larger than
        // radiusMeters. Example: a 1080 pixel wide view at density 3 gives 360, so the first width
        // is 156542 × 360 = 56,355,120; for radiusMeters 5000 it takes 14 halvings (about 3,440),
        // giving zoom 15. A zero width skips the loop and returns 1.
        int zoom = 1;
        double mapResolution = 156542;
        // The cast truncates the width in density-independent pixels to a whole number.
        double numPixels = (int) (mapView.getWidth() / metrics.density);
        double farthestEdge = mapResolution * numPixels;

        // halve the meters per pixel for each zoom level until the visible width fits the radius
        while (farthestEdge > radiusMeters) {
            mapResolution /= 2;
            farthestEdge = mapResolution * numPixels;
            ++zoom;
        }

        return zoom;
    }

    /**
     * Create and display the my location button
     */
    private void showMyLocationButton() {

        myLocationButton.setVisibility(View.VISIBLE);
        // enableMyLocation checks the permission on each call, so calling it again after a fix
        // picks up a permission granted since the button was shown.
        enableMyLocation();

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LocationHelper.getInstance().requestLocation(new LocationCompletionCallback() {
                    @Override
                    public void onComplete() {
                        // The view may have been destroyed before the location arrived.
                        if (mapView == null) return;
                        LocationHelper locationHelper = LocationHelper.getInstance();
                        Location location = locationHelper.getLocation();
                        // Without a location the click does nothing.
                        if (location != null) {
                            enableMyLocation();
                            center = new LatLng(location.getLatitude(), location.getLongitude());
                            // The centered icon is shown only when the helper reports the location
                            // available, yet locating is set either way.
                            if(locationHelper.isLocationAvailable()) {
                                myLocationButton.setImageDrawable(centeredLocationIcon);
                            }
                            locating = true;
                            // 5000 meters makes computeZoom pick a close zoom, for example 15 on a
                            // view 360 density-independent pixels wide.
                            radiusMeters = 5000;
                            animateCameraToCenter();
                        }
                    }
                });
            }
        });
    }

    /**
     * Create and display the map layers button
     */
    private void showLayersButton() {

        layersButton.setVisibility(View.VISIBLE);
        layersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // make sure radar loop is not playing
                if (mapType == 1) {
                    showSettingsDialog();
                } else {
                    // Only the radar map has a loop to stop before the sheet opens.
                    stopRadarLoop();
                    showSettingsDialog();
                }
            }
        });
    }

    /**
     * Create and display the radar map timestamp controls
     */
    private void showTimestampControls() {

        timestampView.setVisibility(View.VISIBLE);
        timestampView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map's current refresh mode decides the toggle, so the control stays in step
                // with stops made elsewhere, such as in onPause.
                RefreshMode mode = mapView.getOverlayHost().getRefreshMode();
                if (mode == RefreshMode.LOOPING) {
                    stopRadarLoop();
                } else {
                    startRadarLoop();
                }
            }
        });
    }

    /**
     * Enable my location on the map view
     */
    /*package*/ final void enableMyLocation() {

        // Without coarse location permission nothing changes; with it the my location layer is
        // turned on and the compass turned off together.
        int permissionGranted = ContextCompat.checkSelfPermission(App.getAppContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionGranted == PackageManager.PERMISSION_GRANTED) {
            mapView.getOverlayHost().setMyLocationEnabled(true);
            mapView.getOverlayHost().getUiSettings().setCompassEnabled(false);
        }
    }

    /**
     * Start the radar loop on the map view
     */
    /*package*/ final void startRadarLoop() {

        // A MapTimeListener bound to this fragment is the callout listener only while looping;
        // stopRadarLoop and onDestroyView clear it.
        mapView.getOverlayHost().setRefreshMode(RefreshMode.LOOPING);
        mapView.setCalloutListener(new MapTimeListener(this));
        timestampView.setBackgroundResource(DrawableIds.frn_radar_timestamp_playing);
    }

    /**
     * Stop the radar loop on the map view
     */
    /*package*/ final void stopRadarLoop() {

        // Also restores the default timestamp background and the frn_now text.
        mapView.getOverlayHost().setRefreshMode(RefreshMode.STATIC);
        mapView.setCalloutListener(null);
        timestampView.setBackgroundResource(DrawableIds.frn_radar_timestamp_default);
        timestampView.setText(ResourceIds.frn_now);
    }

}
