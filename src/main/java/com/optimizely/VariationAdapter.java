/*
 * Supplies list rows for an experiment's variations: each row is the inflated row layout showing
 * the variation's description, its id is the variation id parsed as a long, and a recycled row is
 * reused instead of inflated again.
 */
package com.optimizely;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.optimizely.JSON.OptimizelyVariation;

import java.util.List;

/**
 * Rows of an experiment's variations; a row's id is the variation's numeric id.
 */
class VariationAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<OptimizelyVariation> variations;

    VariationAdapter(Activity activity, List<OptimizelyVariation> variations) {
        this.activity = activity;
        this.variations = variations;
    }

    @Override
    public int getCount() {
        return variations.size();
    }

    @Override
    public Object getItem(int position) {
        return variations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A variation id that is not a decimal number within long range makes this throw
        // NumberFormatException.
        return Long.parseLong(variations.get(position).getVariationId());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row layout's root must be a TextView, because the row is cast to one below.
            view = activity.getLayoutInflater().inflate(LayoutIds.row_var, parent, false);
        }
        ((TextView) view).setText(variations.get(position).getDescription());
        return view;
    }
}
