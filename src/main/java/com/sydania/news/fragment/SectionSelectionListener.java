/*
 * Callback through which a chosen Section is reported to a listener.
 */
package com.sydania.news.fragment;

import com.sydania.news.model.manifest.Section;

public interface SectionSelectionListener {
  void onSectionSelected(Section section);
}
