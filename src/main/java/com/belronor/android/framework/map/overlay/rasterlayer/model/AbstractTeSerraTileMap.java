/*
 * Holds the version and frame time common to TeSerra tile maps and writes them to a parcel.
 * Subclasses that are not TeSerra 2.0 tile maps inherit false from isSerra20TileMap and an
 * exception from asSerra20TileMap.
 */
package com.belronor.android.framework.map.overlay.rasterlayer.model;

import android.os.Parcel;

/**
 * Base of the TeSerra tile maps: version and frame time, written to a parcel in that order.
 */
abstract class AbstractTeSerraTileMap implements ITeSerraTileMap {
    /**
     * Holds the concrete subclass's simple name, for example for log tags.
     */
    protected final String tag = getClass().getSimpleName();
    private String version;
    private long tileTime;

    AbstractTeSerraTileMap() {
    }

    /**
     * This must read the version string and then the time as a long, the order writeToParcel uses.
     * A mismatch would misread the parcel.
     */
    protected AbstractTeSerraTileMap(Parcel parcel) {
        version = parcel.readString();
        tileTime = parcel.readLong();
    }

    @Override
    public String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    @Override
    public long getTileTime() {
        return tileTime;
    }

    void setTileTime(long tileTime) {
        this.tileTime = tileTime;
    }

    /**
     * Callers should check this before calling asSerra20TileMap, which throws here.
     */
    @Override
    public boolean isSerra20TileMap() {
        return false;
    }

    @Override
    public ITeSerra20TileMap asSerra20TileMap() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses with more fields must call this first so the parcel constructor reads these two
     * fields first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeLong(tileTime);
    }
}
