/*
 * Story view holder that adds no fields or behavior to BaseStoryHolder.
 */
package com.sydania.news.fragment;

import android.view.View;

class SimpleViewHolder extends BaseStoryHolder {
  public SimpleViewHolder(View view) {
    super(view);
  }
}
