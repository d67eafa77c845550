/*
 * Models a geo feature that adds a title to the inherited fields, returns true from
 * isSerra20Feature and returns itself from asSerra20Feature. Package code builds it with the
 * no-argument constructor and then setTitle, and CREATOR rebuilds it from a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import android.os.Parcel;
import android.os.Parcelable;

class TeSerra20GeoFeature extends AbstractGeoFeature implements ITeSerra20GeoFeature
{
    private String title;

    TeSerra20GeoFeature() { }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public boolean isSerra20Feature()
    {
        return true;
    }

    @Override
    public ITeSerra20GeoFeature asSerra20Feature()
    {
        return this;
    }

    void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        // Produces tag[title: T; href: H; version: V] from the inherited tag, href and version; a
        // title that was never set prints as null.
        return new StringBuilder(tag).append("[")
                .append("title: ")
                    .append(title)
                    .append("; ")
                .append("href: ")
                    .append(getHref())
                    .append("; ")
                .append("version: ")
                    .append(getVersion())
                    .append("]")
                .toString();
    }

    public static final Parcelable.Creator<TeSerra20GeoFeature> CREATOR = new Parcelable.Creator<TeSerra20GeoFeature>()
    {
        public TeSerra20GeoFeature createFromParcel(Parcel parcel)
        {
            return new TeSerra20GeoFeature(parcel);
        }

        public TeSerra20GeoFeature[] newArray(int size)
        {
            return new TeSerra20GeoFeature[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields are written first and the title last; the Parcel constructor reads in that
        // same order, so changing only one side would misread the fields.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    protected TeSerra20GeoFeature(Parcel parcel)
    {
        // Reads the parent fields before the title, matching the order used by writeToParcel.
        super(parcel);
        title = parcel.readString();
    }
}
