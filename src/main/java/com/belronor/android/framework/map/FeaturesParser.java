/*
 * Registers android.sax listeners that turn a "Features" element into Setting objects stored in
 * the owning FeatureSettings. Each top-level Feature child becomes a feature setting. Each
 * IAPFeatureGroup collects its nested Feature children into a list and, at its end, becomes one
 * group setting. Because the element's start clears the owner's map, each parse replaces the
 * previous contents, and the callbacks fire only during the SAX pass that follows registration.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.TextElementListener;

import com.belronor.android.framework.map.settings.item.Setting;
import com.belronor.android.framework.map.settings.item.SettingFactory;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

class FeaturesParser extends ElementParser<String> {

	final FeatureSettings owner;

	FeaturesParser(FeatureSettings owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void startElement(Attributes attributes) {
		// Runs before any child is reported, so the map never mixes results from two parses.
		owner.featureItems.clear();
	}

	@Override
	protected void parseElement(Element root) {
		parseFeatures(root);
	}

	@Override
	protected String getElementName() {
		return "Features";
	}

	private void parseFeatures(Element section) {
		Element featureDef = section.getChild("Feature");

		featureDef.setTextElementListener(new TextElementListener() {
			// Attributes captured in start are kept until the matching end, which receives the
			// element's text as the body.
			private String name;
			private String productId;
			private String layerDefinitionId;
			private String overlayDefinitionId;

			@Override
			public void start(Attributes attributes) {
				// getValue returns null for a missing attribute, and that null is passed to the
				// factory unchanged.
				name = attributes.getValue("", "name");
				productId = attributes.getValue("", "productId");
				layerDefinitionId = attributes.getValue("", "layerDefinitionId");
				overlayDefinitionId = attributes.getValue("", "overlayDefinitionId");
			}

			@Override
			public void end(String body) {
				Setting item = SettingFactory.createFeature(name, body, productId,
																	 layerDefinitionId,
																	 overlayDefinitionId);
				// Top-level features go straight into the owner's map under their own key.
				owner.featureItems.put(item.getKey(), item);
			}

		});

		parseIapFeatureGroups(section);
	}

	private void parseIapFeatureGroups(Element section) {
		Element featureDef = section.getChild("IAPFeatureGroup");

		// One list is reused for every group: start clears it, nested Feature ends append to it,
		// and the group's end hands it to the factory.
		final List<Setting> items = new ArrayList<Setting>();

		featureDef.setElementListener(new ElementListener() {
			private String name;
			private String productId;

			@Override
			public void start(Attributes attributes) {
				name = attributes.getValue("", "name");
				productId = attributes.getValue("", "productId");
				items.clear();
			}

			@Override
			public void end() {
				// SAX reports every nested Feature end before the group's end, so the list is
				// complete when the group is built.
				Setting item = SettingFactory.createGroup(name, productId, items);
				owner.featureItems.put(item.getKey(), item);
			}

		});

		Element settingItem = featureDef.getChild("Feature");
		settingItem.setTextElementListener(new TextElementListener() {
			private String name;
			private String productId;
			private String layerDefinitionId;
			private String overlayDefinitionId;

			@Override
			public void start(Attributes attributes) {
				name = attributes.getValue("", "name");
				productId = attributes.getValue("", "productId");
				layerDefinitionId = attributes.getValue("", "layerDefinitionId");
				overlayDefinitionId = attributes.getValue("", "overlayDefinitionId");
			}

			@Override
			public void end(String body) {
				// Nested features go only into the group's list, never into the owner's map
				// directly.
				items.add(SettingFactory.createFeature(name, body, productId,
															  layerDefinitionId, overlayDefinitionId));
			}

		});
	}

}
