/*
 * Holds the feature settings read from a "Features" section, keyed by setting key, and answers
 * selection queries on them. The FeaturesParser returned by createBinder clears and refills the
 * map on each parse, while the query methods only read it. Selected keys are action ids and
 * available keys are link URLs, both taken only from items in the IAPCONFIRMATION state.
 */
package com.belronor.android.framework.map;

import android.content.Context;

import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.item.Setting;
import com.belronor.android.framework.map.settings.item.SettingState;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FeatureSettings extends AbstractSettingsPreferences implements SelectableSetting {

	/**
	 * Package-visible so FeaturesParser can fill it directly; keys come from Setting.getKey(), so
	 * a later item with the same key replaces an earlier one.
	 */
	Map<String, Setting> featureItems = new HashMap<String, Setting>();

	FeatureSettings(Context context, ServiceLocator settings) {
		super(context, settings);
	}

	@Override
	public boolean isSelected(String id) {
		Setting item = featureItems.get(id);
		// An id not in the map counts as not selected instead of failing.
		return (item == null ? false : item.isEnabled());
	}

	@Override
	public List<String> getSelectedKeys() {
		return collectEnabledIds(featureItems.values());
	}

	@Override
	public List<String> getAvailableKeys() {
		return collectPurchasedIds(featureItems.values());
	}

	/**
	 * Recurses into a group only when the group itself is in the IAPCONFIRMATION state; for
	 * example, a confirmed group holding one confirmed action yields that action's id, while an
	 * unconfirmed group yields nothing. Items that are neither actions nor groups add nothing.
	 */
	private List<String> collectEnabledIds(Collection<Setting> values) {
		List<String> ids = new LinkedList<String>();
		for (Setting item : values) {
			// only items that need in-app purchase confirmation
			if (item.getState() == SettingState.IAPCONFIRMATION) {
				if (item.isAction()) {
					ids.add(item.asAction().getActionId());
				} else if (item.isGroup()) {
					ids.addAll(collectEnabledIds(item.asGroup().getSettings()));
				}
			}
		}
		return ids;
	}

	/**
	 * Same walk as collectEnabledIds, but it collects link URLs and ignores actions.
	 */
	private List<String> collectPurchasedIds(Collection<Setting> values) {
		List<String> ids = new LinkedList<String>();
		for (Setting item : values) {
			// only items that need in-app purchase confirmation
			if (item.getState() == SettingState.IAPCONFIRMATION) {
				if (item.isLink()) {
					ids.add(item.asLink().getUrl());
				} else if (item.isGroup()) {
					ids.addAll(collectPurchasedIds(item.asGroup().getSettings()));
				}
			}
		}
		return ids;
	}

	@Override
	public ElementBinder createBinder() {
		return new FeaturesParser(this);
	}


}
