/*
 * Models a tile map that adds a title to the inherited fields, returns true from isSerra20TileMap
 * and returns itself from asSerra20TileMap. Package code fills it through setTitle, and CREATOR
 * rebuilds it from a Parcel. writeToParcel and the Parcel constructor must keep one field order.
 */
package com.belronor.android.framework.map.overlay.rasterlayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

class TeSerra20TileMap extends AbstractTeSerraTileMap implements ITeSerra20TileMap
{
    private String title;

    TeSerra20TileMap() { }

    @Override
    public boolean isSerra20TileMap()
    {
        return true;
    }

    @Override
    public ITeSerra20TileMap asSerra20TileMap()
    {
        return this;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        // The tile time is read once, so the raw number and its Date form print the same value;
        // Date treats it as milliseconds since the epoch and gives tileTime: t(date).
        long t = getTileTime();
        return new StringBuilder(tag).append("[")
                .append("title: ")
                    .append(title)
                    .append("; ")
                .append("version: ")
                    .append(getVersion())
                    .append("; ")
                .append("tileTime: ")
                    .append(t)
                    .append("(").append(new Date(t)).append(")")
                    .append("]")
                .toString();
    }

    public static final Parcelable.Creator<TeSerra20TileMap> CREATOR = new Parcelable.Creator<TeSerra20TileMap>()
    {
        public TeSerra20TileMap createFromParcel(Parcel parcel)
        {
            return new TeSerra20TileMap(parcel);
        }

        public TeSerra20TileMap[] newArray(int size)
        {
            return new TeSerra20TileMap[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields are written first and the title last; the Parcel constructor reads in that
        // order, so the two must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    protected TeSerra20TileMap(Parcel parcel)
    {
        // Reads the parent fields before the title, mirroring writeToParcel.
        super(parcel);
        title = parcel.readString();
    }
}
