/*
 * Encodes how the timeline runs in each direction: where frame counting starts, how a frame index
 * maps to a stored position, which display id and tile maps a layer uses, and whether the
 * direction can be shown at all.
 */
package com.belronor.android.framework.map.settings.layers;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderState;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.overlay.dataprovider.TileMapProvider;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;

import java.util.List;
import java.util.Map;

public enum TimeDirection {

    PAST {

        @Override
        public int startIndex( int totalTime ) {
            return totalTime;
        }

        @Override
        public int mapIndex( int index, int totalTime, int totalFrameCount ) {
            return totalTime - index;
        }

        @Override
        public String getDisplayId( Layer layer ) {
            return layer.getPastId();
        }

        @Override
        public Map<String, List<ITileMap>> getTileMaps( Map<ProviderType, ProviderState> states,
                                                        TileMapProvider tileMapProvider ) {
            return tileMapProvider.getPastTileMaps( states );
        }

        // Past frames are always offered, whatever the layer or timeline settings.
        @Override
        public boolean isAvailable( Layer layer, TimelineSettings timelineSettings ) {
            return true;
        }

    },

    FUTURE {

        @Override
        public int startIndex( int totalTime ) {
            return 0;
        }

        @Override
        public int mapIndex( int index, int totalTime, int totalFrameCount ) {
            return totalFrameCount - index - 1;
        }

        @Override
        public String getDisplayId( Layer layer ) {
            return layer.getFutureId();
        }

        @Override
        public Map<String, List<ITileMap>> getTileMaps( Map<ProviderType, ProviderState> states,
                                                        TileMapProvider tileMapProvider ) {
            return tileMapProvider.getFutureTileMaps( states );
        }

        // Requires both arguments to be non-null, the layer's future data to be available and
        // future display to be enabled in the timeline settings.
        @Override
        public boolean isAvailable( Layer layer, TimelineSettings timelineSettings ) {
            return layer != null && timelineSettings != null &&
                    layer.isDataAvailable() && timelineSettings.isFutureEnabled();
        }
    };

    public abstract int startIndex( int totalTime );

    public abstract int mapIndex( int index, int totalTime, int totalFrameCount );

    public abstract String getDisplayId( Layer layer );

    public abstract Map<String, List<ITileMap>> getTileMaps( Map<ProviderType,
                                                 ProviderState> states, TileMapProvider tileMapProvider );

    public abstract boolean isAvailable( Layer layer, TimelineSettings timelineSettings );
}
