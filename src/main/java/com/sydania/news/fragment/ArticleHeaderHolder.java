/*
 * Holds the text views of the title-and-dates row, colours the category pill with the adapter's
 * static brand colours when created, and finishes the hosting activity through BackClickListener
 * when the pill is tapped.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ViewIds;

class ArticleHeaderHolder extends RecyclerView.ViewHolder {
    final ArticleDetailAdapter adapter;

    public final TextView categoryPill;
    public final TextView title;
    public final TextView author;
    public final TextView updatedDate;
    public final TextView publishedDate;

    public ArticleHeaderHolder(ArticleDetailAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        categoryPill = (TextView) view.findViewById(ViewIds.frn_text_category_pill);
        // Colours are read once here, so holders created before the static colours change keep the
        // old ones.
        categoryPill.setBackgroundColor(ArticleDetailAdapter.categoryBackgroundColor);
        categoryPill.setTextColor(ArticleDetailAdapter.categoryTextColor);

        title = (TextView) view.findViewById(ViewIds.frn_title);
        author = (TextView) view.findViewById(ViewIds.frn_author_name);
        updatedDate = (TextView) view.findViewById(ViewIds.frn_updated_date);
        publishedDate = (TextView) view.findViewById(ViewIds.frn_published_date);
        categoryPill.setOnClickListener(new BackClickListener(this, adapter));

    }
}
