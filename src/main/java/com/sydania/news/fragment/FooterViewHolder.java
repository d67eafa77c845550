/*
 * Plain holder for the recommendation footer row, which binds no data.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }
}
