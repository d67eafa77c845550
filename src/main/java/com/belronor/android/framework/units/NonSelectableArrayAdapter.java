/*
 * An ArrayAdapter whose rows all report disabled, so a list shows the items but treats none as
 * selectable or clickable.
 */
package com.belronor.android.framework.units;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class NonSelectableArrayAdapter<E> extends ArrayAdapter<E> {

    public NonSelectableArrayAdapter(Context context, int resource, int textViewResourceId, List<E> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list consult isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

}
