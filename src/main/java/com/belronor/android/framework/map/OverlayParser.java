/*
 * Builds a GeoSettings from an Overlays element found under the element it is bound to.
 * startElement creates a fresh GeoSettings on each Overlays start tag. Each Overlay child fills a
 * GeoDataItem kept in a ValueHolder that all nested listeners share, and the item is added on its
 * end tag. Parameters, Categories and ExcludeOptions use their own holders, which are filled
 * between start and end and then stored on the current item. All listeners are registered once
 * during bind, and OverlayDefinitionId text is resolved against the SettingsSource overlays map
 * when that text ends, so the map must already hold those keys.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.sax.TextElementListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

import com.belronor.android.framework.map.overlay.geodata.GeoOverlayId;
import com.belronor.android.framework.map.settings.Distance;
import com.belronor.android.framework.map.settings.DistanceUnits;
import com.belronor.android.framework.map.settings.ParameterMap;
import com.belronor.android.framework.map.settings.geodata.GeoCategory;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeoOverlayFilter;
import com.belronor.android.framework.map.settings.geodata.GeoSettings;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.units.AppConfig;
import com.belronor.android.framework.units.DateUtils;
import com.belronor.android.framework.units.NumberParser;
import com.belronor.android.framework.units.ValueConverter;
import com.belronor.android.framework.units.ValueHolder;

abstract class OverlayParser extends ElementParser<GeoSettings> {
	/**
	 * Replaced on every Overlays start tag; all listeners write into whichever instance is current
	 * at that moment.
	 */
	GeoSettings geoSettings;
	SettingsSource source;
	private SelectableSetting selectable;
	/**
	 * Pattern has no year field, so text such as "3/15" parses with SimpleDateFormat's default
	 * year of 1970.
	 */
	static final DateFormat DATE_FORMAT = new SimpleDateFormat("M/d", AppConfig.DEF_LOCALE);
	Context context;

	/**
	 * Becomes the argument of endElement when the Overlays end tag fires, through the child
	 * listener set up in ElementParser.bind.
	 */
	@Override
	protected GeoSettings getResult() {
		return getGeoSettings();
	}

	OverlayParser(Context context, SettingsSource source, SelectableSetting selectable) {
		this.source = source;
		this.selectable = selectable;
		this.context = context;
	}

	protected final GeoSettings getGeoSettings() {
		return geoSettings;
	}

	@Override
	protected void parseElement(Element element) {
		parseOverlays(element);
	}

	/**
	 * Runs on each Overlays start tag, so every Overlays element yields a separate GeoSettings
	 * tied to the same selectable setting.
	 */
	@Override
	protected void startElement(Attributes attributes) {
		geoSettings = new GeoSettings(selectable);
	}

	/**
	 * A name other than the marker makes bind descend to the Overlays child of the bound element
	 * instead of the element itself.
	 */
	@Override
	protected String getElementName() {
		return "Overlays";
	}

	/**
	 * Subclasses can override this to read items under another tag name while keeping all the
	 * nested listeners.
	 */
	protected String getItemElementName() {
		return "Overlay";
	}

	private void parseOverlays(Element element) {
		Element child = element.getChild("Title");
		child.setTextElementListener(new TextElementListener() {
			// Set at start from the locale attribute and consumed at end; getValue returns null
			// when the attribute is absent, so an untagged title is stored with a null locale.
			private String locale = null;

			@Override
			public void end(String title) {
				geoSettings.setTitle(locale, title);
				locale = null;
			}

			@Override
			public void start(Attributes attributes) {
				locale = attributes.getValue("", "locale");
			}
		});

		child = element.getChild(getItemElementName());

		// One holder for every Overlay: start puts in a new GeoDataItem, the field listeners
		// change it, and end adds it to geoSettings and sets the holder back to null.
		final ValueHolder<GeoDataItem> itemHolder = new ValueHolder<GeoDataItem>();
		child.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				itemHolder.value = new GeoDataItem();
			}

			@Override
			public void end() {
				geoSettings.addItem(itemHolder.value);
				itemHolder.value = null;
			}
		});

		// The field listeners hang off the Overlay element, so they match only
		// Overlays/Overlay/<field> paths.
		parseOverlay(child, itemHolder);
	}

	private void parseOverlay(Element element, final ValueHolder<GeoDataItem> itemHolder) {
		element.getChild("OverlayID").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				GeoOverlayId overlayId = GeoOverlayId.fromId(NumberParser.parseInt(body, 0));
				itemHolder.value.setOverlayId(overlayId);
			}
		});

		element.getChild("OverlayDefinitionId").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The key must already be in source.getOverlays() when this end tag is read;
				// Map.get gives null for a missing key.
				itemHolder.value.setOverlaySettings(source.getOverlays().get(body));
			}
		});

		element.getChild("Name").setTextElementListener(new TextElementListener() {
			private String locale;

			@Override
			public void start(Attributes attributes) {
				locale = attributes.getValue("", "locale");
			}

			@Override
			public void end(String body) {
				itemHolder.value.setName(locale, body);
				locale = null;
			}
		});

		element.getChild("AOName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// AOName is a fallback: it is stored with a null locale only when getName() is
				// null or whitespace when its end tag is read, so it takes effect only after or
				// without a Name.
				if (itemHolder.value.getName() == null || "".equals(itemHolder.value.getName().trim())) {
					itemHolder.value.setName(null, body);
				}
			}
		});

		element.getChild("Polling").setTextElementListener(new TextElementListener() {
			private DistanceUnits units;

			@Override
			public void start(Attributes attributes) {
				// Units come from the start tag and are paired with the numeric body at end, e.g.
				// a body of 500 becomes Distance(units, 500).
				units = DistanceUnits.fromString(attributes.getValue("", "units"));
			}

			@Override
			public void end(String body) {
				itemHolder.value.setPolling(new Distance(units, NumberParser.parseInt(body, 0)));
				units = null;
			}
		});

		element.getChild("Decluttering").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				itemHolder.value.setDecluttering(NumberParser.parseBoolean(body));
			}
		});

		element.getChild("TurnOnByDefault").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				itemHolder.value.setTurnOnByDefault(NumberParser.parseBoolean(body));
			}
		});

		element.getChild("LogoName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The text becomes a resource name resolved through the parser's Context, so the
				// item stores a resource id rather than the raw text.
				itemHolder.value.setLogo(ValueConverter.getResourceId(ValueConverter.toResourceName(body), context, -1));
			}
		});

		Element child = element.getChild("Parameters");
		// Same holder pattern as items: one ParameterMap per Parameters element, filled by each
		// Parameter and set on the current item at the end tag.
		final ValueHolder<ParameterMap> parameterMapHolder = new ValueHolder<ParameterMap>();
		child.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				parameterMapHolder.value = new ParameterMap();
			}

			@Override
			public void end() {
				itemHolder.value.setParameters(parameterMapHolder.value);
				parameterMapHolder.value = null;
			}
		});

		child.getChild("Parameter").setTextElementListener(new TextElementListener() {
			private String name;

			@Override
			public void start(Attributes attributes) {
				name = attributes.getValue("", "name");
			}

			@Override
			public void end(String body) {
				// A Parameter with no name attribute is put under a null key.
				parameterMapHolder.value.put(name, body);
			}
		});

		// Categories and ExcludeOptions are registered under each Overlay, so their listeners
		// write to the same itemHolder.
		parseCategories(element, itemHolder);

		parseExcludeOptions(element, itemHolder);
	}

	private void parseCategories(Element element, final ValueHolder<GeoDataItem> itemHolder) {
		Element child = element.getChild("Categories");
		child.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				// Runs before any Category child is added, so the item's categories are cleared
				// and then initialised for this block.
				itemHolder.value.clearCategories();
				itemHolder.value.initCategories();
			}
		});

		// Holds the Category being built; start creates it and end adds it to the current item.
		final ValueHolder<GeoCategory> categoryHolder = new ValueHolder<GeoCategory>();

		child = child.getChild("Category");

		child.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				categoryHolder.value = new GeoCategory();
			}

			@Override
			public void end() {
				itemHolder.value.addCategory(categoryHolder.value);
				categoryHolder.value = null;
			}
		});

		child.getChild("OverlayDefinitionId").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Registered at Overlay/Categories/Category/OverlayDefinitionId, so it does not
				// clash with the Overlay-level OverlayDefinitionId and sets the definition on the
				// current category.
				categoryHolder.value.setOverlaySettings(source.getOverlays().get(body));
			}
		});

		child.getChild("Name").setTextElementListener(new TextElementListener() {
			private String locale;

			@Override
			public void start(Attributes attributes) {
				locale = attributes.getValue("", "locale");
			}

			@Override
			public void end(String body) {
				categoryHolder.value.setName(locale, body);
				locale = null;
			}
		});

		child.getChild("TurnOnByDefault").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				categoryHolder.value.setTurnOnByDefault(NumberParser.parseBoolean(body));
			}
		});
	}

	private void parseExcludeOptions(Element element, final ValueHolder<GeoDataItem> itemHolder) {
		Element child = element.getChild("ExcludeOptions");
		// One GeoOverlayFilter per ExcludeOptions element, set on the current item at the end tag.
		final ValueHolder<GeoOverlayFilter> excludeHolder = new ValueHolder<GeoOverlayFilter>();
		child.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
				excludeHolder.value = new GeoOverlayFilter();
			}

			@Override
			public void end() {
				itemHolder.value.setExcludeFilter(excludeHolder.value);
				excludeHolder.value = null;
			}
		});

		Element validDate = child.getChild("ValidDate");

		validDate.getChild("SinceDay").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Example: "12/31" parses as 31 December of the default year, and the result goes
				// through DateUtils.normalize before it is stored.
				Date date = DateUtils.normalize(NumberParser.parseDate(body, DATE_FORMAT));
				excludeHolder.value.setSinceDay(date);
			}
		});

		validDate.getChild("UpToDay").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				Date date = DateUtils.normalize(NumberParser.parseDate(body, DATE_FORMAT));
				excludeHolder.value.setUpToDay(date);
			}
		});

		// child now points at Height; the ValidDate listeners are already registered, so reusing
		// the variable loses nothing.
		child = child.getChild("Height");

		child.getChild("LessOrEqual").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// LessOrEqual under Height gives the filter's maximum height.
				excludeHolder.value.setMaxHeight(NumberParser.parseInt(body, 0));
			}
		});
	}
}
