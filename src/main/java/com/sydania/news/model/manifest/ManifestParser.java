/*
 * Builds the app's configuration by reading one manifest XML document in the constructor. The
 * source is a saved, downloaded copy when the "server_manifest" preference is on and a saved
 * stream exists, and a bundled resource otherwise. A single pull-parser loop hands each start tag
 * to a private parse method, which reads that element's attributes into a model object stored in a
 * field. Some tags depend on earlier ones: network and a top-level ad-target need adBehavior,
 * pushService and pushSegmentation need pushBehavior, traffic-map needs wsi, weather-location and
 * weather-section need weather, and subsection, feed and webView need an open section on a stack.
 * After construction the getters expose these fields, and several combine them with experiment
 * flags.
 */
package com.sydania.news.model.manifest;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.app.resources.MiscIds;
import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.experiment.Experiments;
import com.sydania.news.push.PushConfig;
import com.sydania.news.push.PushManager;
import com.sydania.news.push.PushProviderConfig;
import com.sydania.news.push.PushTag;
import com.sydania.news.support.ManifestManager;
import com.sydania.news.support.SharedPrefs;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ManifestParser {
    private static final String TAG = ManifestParser.class.getSimpleName();
    /**
     * Created by the adBehavior element. Later network elements and ad-target elements outside any
     * section change this same object, so it must come first in the document.
     */
    private ManifestConfig adBehavior;
    private PushConfig pushBehavior;
    private Client client;
    private AnalyticsConfig reportingBehavior;
    /**
     * Holds only top-level sections, in document order. Subsections are reachable only through
     * their parent section's subsection list.
     */
    private List<Section> sections;
    /**
     * Stays null until a frn-search element is read, and isSearchEnabled treats null as "no
     * search". Its keys keep the attribute names exactly as written.
     */
    private Map<String, String> searchParams;
    /**
     * Merges every settings element in the document, and a later element's value replaces an
     * earlier one under the same attribute name.
     */
    private Map<String, String> settings;
    private String facebookAppId;
    private ThemeStyle brandCustomization;
    /**
     * Created by the wsi element. A traffic-map element attaches its map configuration to this
     * object, so wsi has to appear before it.
     */
    private WsiConfiguration wsi;
    /**
     * Null until a weather element is read. Its constructor step adds a "my location" entry before
     * any weather-location elements are appended.
     */
    private WeatherConfig weather;
    private ManifestEntry recommendation;
    /**
     * Becomes true once a traffic-map element is parsed, and is only used as the default value of
     * the new-traffic-UI experiment flag.
     */
    private boolean trafficMapEnabled;

    /**
     * All parsing happens here, so any NumberFormatException, IllegalArgumentException from a bad
     * colour, or NullPointerException from a missing parent element leaves the constructor, and no
     * half-built parser is returned.
     */
    public ManifestParser(final Context context) throws XmlPullParserException, IOException
    {
        this.brandCustomization = null;
        this.searchParams = null;
        this.sections = new ArrayList<Section>();
        this.settings = new HashMap<String, String>();
        this.weather = null;
        this.trafficMapEnabled = false;
        // With the preference off, the bundled resource is used even if a downloaded manifest is
        // saved.
        final boolean useServerManifest = SharedPrefs.getBoolean("server_manifest", false);
        Log.i(ManifestParser.TAG, "Using preference server manifest is enabled? " + useServerManifest);
        // The saved stream is opened whatever the preference says, so the finally block closes it
        // even when the resource is read instead.
        final InputStream openSavedManifest = ManifestManager.openSavedManifest(context);
        XmlPullParser pullParser = null;
        try {
        // A missing saved file (null stream) falls back to the bundled resource even when the
        // preference is on.
        if (useServerManifest && openSavedManifest != null) {
            Log.i(ManifestParser.TAG, "Read manifest from downloaded xml file");
            pullParser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the document itself.
            pullParser.setInput(openSavedManifest, (String)null);
        }
        else {
            Log.i(ManifestParser.TAG, "Read manifest from local(default) xml file");
            pullParser = context.getResources().getXml(MiscIds.client_manifest);
        }
        // Numbers only top-level sections, starting at 0. Subsections get no position from this
        // counter.
        int position = 0;
        // Moves off the initial start-of-document state so that the loop begins with the first
        // real event.
        pullParser.next();
        int eventType = pullParser.getEventType();
        // The bottom entry is the open top-level section, and each open subsection sits above its
        // parent. The top is the innermost container, which receives feeds and ad targets.
        final Stack<Section> stack = new Stack<Section>();
        // The event codes are the XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG and 3
        // is END_TAG. Text and other events fall through and are skipped. Tag names are matched
        // ignoring case.
        while (eventType != 1) {
            if (eventType == 2) {
                final String name = pullParser.getName();
                if (name.equalsIgnoreCase("client")) {
                    this.client = this.parseClient(pullParser);
                }
                else if (name.equalsIgnoreCase("brandCustomization")) {
                    this.brandCustomization = this.parseBrandCustomization(pullParser);
                }
                else if (name.equalsIgnoreCase("frn-search")) {
                    // Stores the raw attribute map. Having the element present, even with no
                    // attributes, is what enables search.
                    this.searchParams = this.parseAttributes(pullParser);
                }
                else if (name.equalsIgnoreCase("adBehavior")) {
                    this.adBehavior = this.parseAdBehavior(pullParser);
                }
                else if (name.equalsIgnoreCase("network")) {
                    // Needs an earlier adBehavior element; otherwise adBehavior is null and this
                    // throws NullPointerException. A second network element replaces the links
                    // from the first.
                    this.adBehavior.setManifestLinks(this.parseNetwork(pullParser));
                }
                else if (name.equalsIgnoreCase("ad-target")) {
                    // An ad-target outside every section sets the global ad target. Inside a
                    // section or subsection it goes to the innermost open one, and a subsection
                    // later inherits its parent's ad target when it is created.
                    if (stack.size() == 0) {
                        this.adBehavior.setAdTarget(this.parseAdTarget(pullParser));
                    }
                    else {
                        stack.peek().setAdTarget(this.parseAdTarget(pullParser));
                    }
                }
                else if (name.equalsIgnoreCase("reportingBehavior")) {
                    this.reportingBehavior = this.parseReportingBehavior(pullParser);
                }
                else if (name.equalsIgnoreCase("pushBehavior")) {
                    this.pushBehavior = this.parsePushBehavior(pullParser);
                }
                else if (name.equalsIgnoreCase("pushService")) {
                    // Appends one provider per pushService element. This needs a pushBehavior
                    // element first, for the same null reason as network.
                    this.pushBehavior.addProvider(this.parsePushService(pullParser));
                }
                else if (name.equalsIgnoreCase("pushSegmentation")) {
                    // Each pushSegmentation element adds one tag to the push configuration, in
                    // document order.
                    this.pushBehavior.addTag(this.parsePushSegmentation(pullParser));
                }
                else if (name.equalsIgnoreCase("recommendation")) {
                    this.recommendation = this.parseRecommendation(pullParser);
                }
                else if (name.equalsIgnoreCase("facebook")) {
                    this.facebookAppId = this.parseFacebookAppId(pullParser);
                }
                else if (name.equalsIgnoreCase("wsi")) {
                    (this.wsi = new WsiConfiguration()).setSettings(this.parseWsiIdentity(pullParser));
                }
                else if (name.equalsIgnoreCase("traffic-map")) {
                    // wsi must already be set by a wsi element, or the next line throws
                    // NullPointerException.
                    final WsiConfiguration.MapConfiguration trafficMap = this.parseTrafficMap(pullParser);
                    this.wsi.setMapConfiguration(trafficMap);
                    // The map configuration is written to preferences as soon as it is parsed,
                    // before the rest of the manifest is read.
                    trafficMap.saveToPreferences(false);
                    this.trafficMapEnabled = true;
                }
                else if (name.equalsIgnoreCase("weather")) {
                    this.weather = this.parseWeather(pullParser);
                }
                else if (name.equalsIgnoreCase("weather-location")) {
                    // Needs a preceding weather element, because weather is null until one is
                    // parsed.
                    this.weather.addLocation(this.parseWeatherLocation(pullParser));
                }
                else if (name.equalsIgnoreCase("weather-section")) {
                    // A layer is added for each weather-section, whether or not
                    // parseWeatherSection attached a radar map to it.
                    this.weather.addLayer(this.parseWeatherSection(pullParser));
                }
                else if (name.equalsIgnoreCase("section")) {
                    final Section section = this.parseSection(pullParser);
                    // Post-increment gives the first section position 0, the second position 1,
                    // and so on.
                    section.setPosition(position++);
                    this.sections.add(section);
                    // Pushed so that the feeds, ad targets and subsections that follow attach to
                    // this section until it ends.
                    stack.push(section);
                }
                else if (name.equalsIgnoreCase("subsection")) {
                    final Section subsection = this.parseSection(pullParser);
                    // peek throws EmptyStackException when a subsection appears outside an open
                    // section.
                    final Section parent = stack.peek();
                    // The parent's suppress-ads flag and ad target always replace the subsection's own.
                    // Background and highlight colours, which parseSection fills from the category
                    // colour attributes, are inherited only when the subsection set none.
                    subsection.setSuppressAds(parent.isSuppressAds());
                    subsection.setAdTarget(parent.getAdTarget());
                    final Integer backgroundColor = parent.getBackgroundColor();
                    if (subsection.getBackgroundColor() == null && backgroundColor != null) {
                        subsection.setBackgroundColor(backgroundColor);
                    }
                    final Integer highlightColor = parent.getHighlightColor();
                    if (subsection.getHighlightColor() == null && highlightColor != null) {
                        subsection.setHighlightColor(highlightColor);
                    }
                    // The subsection is linked only to its parent; it is not added to the
                    // top-level sections list.
                    parent.addSubsection(subsection);
                    // Pushing it lets deeper subsections inherit from it, and lets its feeds
                    // attach to it rather than to the parent.
                    stack.push(subsection);
                }
                else if (name.equalsIgnoreCase("feed")) {
                    final Feed feed = this.parseFeed(pullParser);
                    // feed and webView elements share parseFeed and differ only in the type set
                    // here: "rss" for feed and "html" for webView.
                    feed.setType("rss");
                    // The feed goes to the innermost open section or subsection; with none open,
                    // peek throws EmptyStackException.
                    stack.peek().addFeed(feed);
                }
                else if (name.equalsIgnoreCase("webView")) {
                    final Feed feed = this.parseFeed(pullParser);
                    feed.setType("html");
                    stack.peek().addFeed(feed);
                }
                else if (name.equalsIgnoreCase("settings")) {
                    // Merged rather than assigned, so several settings elements add up, with later
                    // values winning on duplicate names.
                    this.settings.putAll(this.parseAttributes(pullParser));
                }
            }
            else if (eventType == 3) {
                final String endTagName = pullParser.getName();
                if (endTagName.equalsIgnoreCase("section")) {
                    // A section's end empties the stack instead of popping it, so the next
                    // ad-target outside a section goes back to the global ad configuration.
                    stack.clear();
                }
                else if (endTagName.equalsIgnoreCase("subsection")) {
                    // A subsection's end removes only itself, so later feeds attach to its parent
                    // again.
                    stack.pop();
                }
            }
            eventType = pullParser.next();
        }
        } finally {
            // Runs even when parsing throws, so the saved stream is not left open.
            if (openSavedManifest != null) {
                openSavedManifest.close();
            }
            // getXml returns an XmlResourceParser, which has its own close; a parser from
            // Xml.newPullParser is closed only through its stream above.
            if (pullParser instanceof XmlResourceParser) {
                ((XmlResourceParser) pullParser).close();
            }
        }
    }
    
    /**
     * Sets only the properties whose attributes are present and ignores unknown names. Colour
     * values go through toColorHex and Color.parseColor, so "FFFFFF" and "#FFFFFF" both give
     * opaque white, and an unparseable value throws IllegalArgumentException.
     */
    private ThemeStyle parseBrandCustomization(XmlPullParser xpp) {
        ThemeStyle style = new ThemeStyle();
        final int size = xpp.getAttributeCount();
        for (int i = 0; i < size; i++) {
            final String name = xpp.getAttributeName(i);
            final String s = xpp.getAttributeValue(i);
            if (name.equalsIgnoreCase("bg-color-1")) {
                style.setPrimaryColor(Color.parseColor(toColorHex(s)));
            }
            else if (name.equalsIgnoreCase("fg-color-1")) {
                style.setAccentColor(Color.parseColor(toColorHex(s)));
            }
            else if (name.equalsIgnoreCase("font-1")) {
                style.setHeadingFont(s);
            } 
            else if (name.equalsIgnoreCase("font-2")) {
                style.setBodyFont(s);
            }
        }
        return style;
    }
    
    /**
     * Copies the client identity and endpoint attributes. partner-id must be a decimal integer or
     * Integer.valueOf throws NumberFormatException. frn-show-category-pager is true only for
     * "true" in any case, and any other text gives false.
     */
    private Client parseClient(final XmlPullParser xpp) {
        final Client client = new Client();
        for (int size = xpp.getAttributeCount(), i = 0; i < size; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("partner-id")) {
                client.setPartnerId(Integer.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("partner-name")) {
                client.setPartnerName(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-app-config-endpoint")) {
                client.setAppConfigEndpoint(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-app-config-id")) {
                client.setAppConfigId(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("api-key")) {
                client.setApiKey(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-affiliate-id")) {
                client.setAffiliateId(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-show-category-pager")) {
                client.setShowCategoryPager(Boolean.valueOf(attributeValue));
            }
        }
        return client;
    }
    
    /**
     * Uses separate ifs instead of else-if; since each name can match only one test, the result is
     * the same.
     */
    private ManifestLinks parseNetwork(final XmlPullParser xpp) {
        final ManifestLinks manifestLinks = new ManifestLinks();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("type")) {
                manifestLinks.setProvider(attributeValue);
            }
            if (attributeName.equalsIgnoreCase("key")) {
                manifestLinks.setAdUnit(attributeValue);
            }
            if (attributeName.equalsIgnoreCase("partner-key")) {
                manifestLinks.setPartnerKeyword(attributeValue);
            }
        }
        return manifestLinks;
    }
    
    /**
     * Reads the attributes of whatever element the parser is on. When a section, traffic-map or
     * weather element names an ad-target attribute, this reads network-type and target from that
     * same element.
     */
    private AdTarget parseAdTarget(final XmlPullParser xpp) {
        final AdTarget adTarget = new AdTarget();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("network-type")) {
                adTarget.setKey(attributeValue);
            }
            if (attributeName.equalsIgnoreCase("target")) {
                adTarget.setValue(attributeValue);
            }
        }
        return adTarget;
    }
    
    /**
     * Boolean flags use Boolean.valueOf, so only "true" (any case) enables one. Numeric attributes
     * are parsed as decimal ints, for example ad-refresh="30" gives a refresh interval of 30, and
     * non-numeric text throws NumberFormatException out of the constructor.
     */
    private ManifestConfig parseAdBehavior(final XmlPullParser xpp) {
        final ManifestConfig manifestConfig = new ManifestConfig();
        final int attributeCount = xpp.getAttributeCount();
        int i = 0;
        while (i < attributeCount) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("frn-banner-ads-enabled")) {
                manifestConfig.setAdsEnabled(Boolean.valueOf(attributeValue).booleanValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-inline-ads-enabled")) {
                manifestConfig.setInlineAdsEnabled(Boolean.valueOf(attributeValue).booleanValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-preroll-ads-enabled")) {
                manifestConfig.setPrerollAdsEnabled(Boolean.valueOf(attributeValue).booleanValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-splash-ads-enabled")) {
                manifestConfig.setSplashAdsEnabled(Boolean.valueOf(attributeValue).booleanValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-interstitial-ads-enabled")) {
                manifestConfig.setInterstitialAdsEnabled(Boolean.valueOf(attributeValue).booleanValue());
            } 
            else if (attributeName.equalsIgnoreCase("video-preroll-url")) {
                manifestConfig.setAdUrl(attributeValue);
            } 
            else if (attributeName.equalsIgnoreCase("ad-location")) {
                manifestConfig.setAdLocation(Integer.valueOf(attributeValue).intValue());
            } 
            else if (attributeName.equalsIgnoreCase("ad-refresh")) {
                manifestConfig.setRefreshInterval(Integer.valueOf(attributeValue).intValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-trigger-event")) {
                manifestConfig.setSplashTriggerEvent(attributeValue);
            } 
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-show-duration")) {
                manifestConfig.setSplashShowDuration(Integer.valueOf(attributeValue).intValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-timeout")) {
                manifestConfig.setSplashTimeout(Integer.valueOf(attributeValue).intValue());
            } 
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-show-percentage")) {
                manifestConfig.setSplashShowPercentage(Integer.valueOf(attributeValue).intValue());
            }
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-max-time-between-ads")) {
                manifestConfig.setSplashMaxTimeBetweenAds(Integer.valueOf(attributeValue).intValue());
            }
            else if (attributeName.equalsIgnoreCase("frn-splash-ad-min-time-between-ads")) {
                manifestConfig.setSplashMinTimeBetweenAds(Integer.valueOf(attributeValue).intValue());
            }
            else if (attributeName.equalsIgnoreCase("frn-article-interstitial-ad-frequency")) {
                manifestConfig.setArticleInterstitialFrequency(Integer.valueOf(attributeValue).intValue());
            }
            else if (attributeName.equalsIgnoreCase("frn-section-interstitial-ad-frequency")) {
                manifestConfig.setSectionInterstitialFrequency(Integer.valueOf(attributeValue).intValue());
            }
            ++i;
        }
        return manifestConfig;
    }
    
    /**
     * enable is passed on as the raw string, not converted to a boolean here.
     */
    private AnalyticsConfig parseReportingBehavior(final XmlPullParser xpp) {
        final AnalyticsConfig reportingConfig = new AnalyticsConfig();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("enable")) {
                reportingConfig.setTrackingEnabled(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("provider")) {
                reportingConfig.setAnalyticsProvider(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("id")) {
                reportingConfig.setTrackingId(attributeValue);
            }
        }
        return reportingConfig;
    }
    
    /**
     * Returns every attribute of the current element in a HashMap, so document order is lost.
     * Names keep their written case, so callers' map lookups are case-sensitive, unlike the
     * equalsIgnoreCase matching elsewhere. An element with no attributes gives an empty map.
     */
    private Map<String, String> parseAttributes(XmlPullParser xpp) {
        final int count = xpp.getAttributeCount();
        final Map<String, String> map = new HashMap<String, String>(count);
        for (int i = 0; i < count; i++) {
            final String name = xpp.getAttributeName(i);
            final String value = xpp.getAttributeValue(i);
            map.put(name, value);
        }
        return map;
    }
    
    /**
     * A provider attribute makes this element define a provider itself, built from its remaining
     * attributes. Without one, frn-default-provider names the default provider instead.
     */
    private PushConfig parsePushBehavior(XmlPullParser xpp) {
        PushConfig pushBehavior = new PushConfig();
        final Map<String, String> attributes = this.parseAttributes(xpp);
        final String provider = attributes.get("provider");
        // enabled is removed before buildPushService runs, so it sets notifications and never the
        // provider's own enabled flag. For provider="p" enabled="true" inbox-enabled="false",
        // notifications and inbox are set to true and false, and provider p gets extras
        // {inbox-enabled=false}.
        final String enabled = attributes.remove("enabled");
        final String inboxEnabled = attributes.get("inbox-enabled");
        if (provider == null) {
            pushBehavior.setDefaultProviderId(attributes.get("frn-default-provider"));
        }
        else {
            pushBehavior.addProvider(this.buildPushService(attributes));
        }
        // Each flag is set only when its attribute is present, so PushConfig keeps its own
        // defaults otherwise.
        if (enabled != null) {
            pushBehavior.setNotificationsEnabled(Boolean.parseBoolean(enabled));
        }
        if (inboxEnabled != null) {
            pushBehavior.setInboxEnabled(Boolean.parseBoolean(inboxEnabled));
        }
        return pushBehavior;
    }
    
    /**
     * Takes over and changes the given map: provider and enabled are removed, and everything left
     * becomes the provider's extras. A missing provider attribute leaves the provider id null.
     */
    private PushProviderConfig buildPushService(final Map<String, String> map) {
        final PushProviderConfig pushProviderConfig = new PushProviderConfig();
        final String provider = map.remove("provider");
        final String enabled = map.remove("enabled");
        pushProviderConfig.setProviderId(provider);
        // The provider's enabled flag is set only when the attribute exists, and parseBoolean
        // gives true only for "true" in any case.
        if (enabled != null) {
            pushProviderConfig.setEnabled(Boolean.valueOf(Boolean.parseBoolean(enabled)));
        }
        pushProviderConfig.addExtras(map);
        return pushProviderConfig;
    }
    
    private PushProviderConfig parsePushService(XmlPullParser xpp) {
        return this.buildPushService(this.parseAttributes(xpp));
    }
    
    /**
     * Missing tag or title attributes are passed on as null.
     */
    private PushTag parsePushSegmentation(XmlPullParser xpp) {
        final Map<String, String> attributes = this.parseAttributes(xpp);
        final PushTag pushTag = new PushTag();
        final String tag = attributes.get("tag");
        final String title = attributes.get("title");
        pushTag.setTag(tag);
        pushTag.setTitle(title);
        return pushTag;
    }
    
    /**
     * Handles four known attributes, with frn-feed-type marking the feed enabled only when it
     * equals "image-slideshow" ignoring case. Every other attribute goes into params in document
     * order.
     */
    private Feed parseFeed(final XmlPullParser xpp) {
        final Feed feed = new Feed();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("url")) {
                feed.setName(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-feed-type")) {
                feed.setEnabled(attributeValue.equalsIgnoreCase("image-slideshow"));
            }
            else if (attributeName.equalsIgnoreCase("captions-url")) {
                feed.setTitle(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-premium-url")) {
                feed.setUrl(attributeValue);
            }
            else {
                // params is created lazily, so it stays null for a feed that has only the four
                // known attributes.
                if (feed.getParams() == null) {
                    feed.setParams(new LinkedHashMap<String, String>());
                }
                feed.getParams().put(attributeName, attributeValue);
            }
        }
        return feed;
    }
    
    private String parseFacebookAppId(XmlPullParser xpp) {
        // Returns null when the facebook element has no fb-app-id attribute. The lookup is
        // case-sensitive.
        return this.parseAttributes(xpp).get("fb-app-id");
    }
    
    /**
     * Unknown attributes are ignored, and each missing one leaves its field unset.
     */
    private ManifestEntry parseRecommendation(XmlPullParser xpp) {
        final ManifestEntry manifestEntry = new ManifestEntry();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("partner-key")) {
                manifestEntry.setPartnerKey(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("widget-id")) {
                manifestEntry.setWidgetId(attributeValue);
            }
        }
        return manifestEntry;
    }
    
    /**
     * The map is used only for its size; values are read from the parser by index. The two counts
     * match because XML forbids repeating an attribute name on one element.
     */
    private WsiUrlBuilder parseWsiIdentity(final XmlPullParser xmlPullParser) {
        final WsiUrlBuilder wsiUrlBuilder = new WsiUrlBuilder();
        final Map<String, String> attributes = this.parseAttributes(xmlPullParser);
        for (int size = attributes.size(), i = 0; i < size; ++i) {
            final String attributeName = xmlPullParser.getAttributeName(i);
            final String attributeValue = xmlPullParser.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("member-id")) {
                wsiUrlBuilder.setApiKey(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("map-id")) {
                wsiUrlBuilder.setApiSecret(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("sdk-key")) {
                wsiUrlBuilder.setStationId(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("service-id")) {
                wsiUrlBuilder.setProductName(attributeValue);
            }
        }
        return wsiUrlBuilder;
    }
    
    /**
     * Latitude and longitude are collected separately and combined into one LatLng after the loop,
     * so attribute order does not matter. A missing coordinate stays 0.0, and a non-numeric one
     * throws NumberFormatException.
     */
    private WsiConfiguration.MapConfiguration parseTrafficMap(final XmlPullParser xmlPullParser) {
        final WsiConfiguration.MapConfiguration mapConfiguration = new WsiConfiguration.MapConfiguration(1);
        final Map<String, String> attributes = this.parseAttributes(xmlPullParser);
        double latitude = 0.0;
        double longitude = 0.0;
        for (int size = attributes.size(), i = 0; i < size; ++i) {
            final String attributeName = xmlPullParser.getAttributeName(i);
            final String attributeValue = xmlPullParser.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("default-center-lat")) {
                latitude = Double.valueOf(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("default-center-long")) {
                longitude = Double.valueOf(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("default-altitude")) {
                mapConfiguration.setZoom(Double.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("default-overlays")) {
                // Comma-separated overlays become a list, for example "a,b" gives ["a", "b"].
                mapConfiguration.setTags(Arrays.asList(TextUtils.split(attributeValue, ",")));
            }
            else if (attributeName.equalsIgnoreCase("default-layer")) {
                mapConfiguration.setLabel(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("suppress-ads")) {
                // The suppress-ads value is passed to setVisible as is.
                mapConfiguration.setVisible(Boolean.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("ad-target")) {
                mapConfiguration.setAdTarget(this.parseAdTarget(xmlPullParser));
            }
        }
        mapConfiguration.setLocation(new LatLng(latitude, longitude));
        return mapConfiguration;
    }
    
    /**
     * The temperature unit comes from the "degree" preference and falls back to "fahrenheit". It
     * is read when the manifest is parsed, not from the XML.
     */
    private WeatherConfig parseWeather(final XmlPullParser xmlPullParser) {
        final WeatherConfig weatherConfig = new WeatherConfig();
        weatherConfig.setTemperatureUnit(SharedPrefs.getString("degree", "fahrenheit"));
        for (int attributeCount = xmlPullParser.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xmlPullParser.getAttributeName(i);
            final String attributeValue = xmlPullParser.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("suppress-ads")) {
                weatherConfig.setSuppressAds(Boolean.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("show-radar-in-navigation-menu")) {
                weatherConfig.setRadarInNavigationMenu(Boolean.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("ad-target")) {
                weatherConfig.setAdTarget(this.parseAdTarget(xmlPullParser));
            }
        }
        // A location named by the frn_my_location string resource is added before any manifest
        // locations, so it comes first in the list.
        final WeatherLocation weatherLocation = new WeatherLocation();
        final String myLocationName = App.getAppContext().getString(ResourceIds.frn_my_location);
        // It is current only when the saved "location_selected" equals that name; the empty
        // default never matches a non-empty name.
        final boolean isSelected = myLocationName.equals(SharedPrefs.getString("location_selected", ""));
        weatherLocation.setName(myLocationName);
        weatherLocation.setCurrent(isSelected);
        weatherConfig.addLocation(weatherLocation);
        return weatherConfig;
    }
    
    /**
     * An element with no attributes gives a bare location with no coordinates and no current flag.
     * Otherwise missing coordinates default to 0.0.
     */
    private WeatherLocation parseWeatherLocation(final XmlPullParser xmlPullParser) {
        final WeatherLocation weatherLocation = new WeatherLocation();
        final int attributeCount = xmlPullParser.getAttributeCount();
        if (attributeCount > 0) {
            double latitude = 0.0;
            double longitude = 0.0;
            for (int i = 0; i < attributeCount; ++i) {
                final String attributeName = xmlPullParser.getAttributeName(i);
                final String attributeValue = xmlPullParser.getAttributeValue(i);
                if (attributeName.equalsIgnoreCase("name")) {
                    weatherLocation.setName(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("weather-code")) {
                    weatherLocation.setWeatherCode(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("zip-code")) {
                    weatherLocation.setZipCode(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("is-default")) {
                    weatherLocation.setPrimary(Boolean.valueOf(attributeValue));
                }
                else if (attributeName.equalsIgnoreCase("map-display-altitude")) {
                    weatherLocation.setMapAltitude(Double.valueOf(attributeValue));
                }
                else if (attributeName.equalsIgnoreCase("center-point-latitude")) {
                    latitude = Double.valueOf(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("center-point-longitude")) {
                    longitude = Double.valueOf(attributeValue);
                }
            }
            weatherLocation.setCoordinates(new LatLng(latitude, longitude));
            // After a location has been selected and saved, only the location with that exact name
            // is current. Before that, the is-default flag decides. getName() is dereferenced
            // here, so a named element is needed once the preference exists.
            if (SharedPrefs.contains("location_selected")) {
                weatherLocation.setCurrent(weatherLocation.getName().equals(SharedPrefs.getString("location_selected", "")));
            }
            else {
                weatherLocation.setCurrent(weatherLocation.isPrimary());
            }
        }
        return weatherLocation;
    }
    
    /**
     * Builds one layer from the element's attributes. A map configuration is attached only for the
     * radar layer; for other layers, the values read into it from suppress-ads and layer are
     * dropped.
     */
    private WeatherLayer parseWeatherSection(final XmlPullParser xmlPullParser) {
        final WeatherLayer weatherLayer = new WeatherLayer();
        final WsiConfiguration.MapConfiguration mapConfiguration = new WsiConfiguration.MapConfiguration(2);
        final int attributeCount = xmlPullParser.getAttributeCount();
        if (attributeCount > 0) {
            // the last "name" attribute decides whether a radar map is attached
            String layerName = null;
            for (int i = 0; i < attributeCount; ++i) {
                final String attributeName = xmlPullParser.getAttributeName(i);
                final String attributeValue = xmlPullParser.getAttributeValue(i);
                if (attributeName.equalsIgnoreCase("name")) {
                    weatherLayer.setType(attributeValue);
                    layerName = attributeValue;
                }
                else if (attributeName.equalsIgnoreCase("foreground-color")) {
                    // Colours go through toColorHex, so a value with or without a leading "#" is
                    // accepted, and Color.parseColor throws IllegalArgumentException on anything
                    // else.
                    weatherLayer.setTextColor(Color.parseColor(toColorHex(attributeValue)));
                }
                else if (attributeName.equalsIgnoreCase("background-color")) {
                    weatherLayer.setAccentColor(Color.parseColor(toColorHex(attributeValue)));
                }
                else if (attributeName.equalsIgnoreCase("conditions-to-display")) {
                    // Conditions are split on commas, so "rain,snow" gives ["rain", "snow"].
                    weatherLayer.setConditions(Arrays.asList(TextUtils.split(attributeValue, ",")));
                }
                else if (attributeName.equalsIgnoreCase("url")) {
                    weatherLayer.setLabel(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("captions-url")) {
                    weatherLayer.setUrl(attributeValue);
                }
                else if (attributeName.equalsIgnoreCase("suppress-ads")) {
                    mapConfiguration.setVisible(Boolean.valueOf(attributeValue));
                }
                else if (attributeName.equalsIgnoreCase("layer")) {
                    mapConfiguration.setLabel(attributeValue);
                }
            }
            // The layer-name test is case-sensitive, so "Radar" gets no map configuration even
            // though attribute names are matched ignoring case.
            if (layerName != null && layerName.equals("radar")) {
                mapConfiguration.setMapType("Terrain");
                weatherLayer.setMapConfig(mapConfiguration);
                // Written to preferences during parsing, the same way as the traffic-map
                // configuration.
                mapConfiguration.saveToPreferences(false);
            }
        }
        return weatherLayer;
    }
    
    /**
     * Reads one section or subsection element; unknown attributes are ignored. items-per-feed and
     * frn-display-count must be decimal integers or Integer.valueOf throws NumberFormatException.
     */
    private Section parseSection(XmlPullParser xpp) {
        final Section section = new Section();
        for (int attributeCount = xpp.getAttributeCount(), i = 0; i < attributeCount; ++i) {
            final String attributeName = xpp.getAttributeName(i);
            final String attributeValue = xpp.getAttributeValue(i);
            if (attributeName.equalsIgnoreCase("title")) {
                section.setName(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-layout-type")) {
                section.setLayout(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-background-image-url")) {
                section.setSubtitle(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-title-image-url")) {
                section.setImageUrl(attributeValue);
            }
            else if (attributeName.equals("type")) {
                section.setSectionType(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("items-per-feed")) {
                section.setPageSize(Integer.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("frn-target-display")) {
                section.setAction(attributeValue);
            }
            else if (attributeName.equalsIgnoreCase("frn-display-count")) {
                section.setItemCount(Integer.valueOf(attributeValue));
            }
            else if (attributeName.equalsIgnoreCase("suppress-ads")) {
                // suppress-ads is true only for "true" in any case. For a subsection the
                // constructor later overwrites it with the parent's value.
                section.setSuppressAds(Boolean.valueOf(attributeValue).booleanValue());
            }
            else if (attributeName.equalsIgnoreCase("ad-target")) {
                section.setAdTarget(this.parseAdTarget(xpp));
            }
            else if (attributeName.equalsIgnoreCase("frn-category-highlight-color")) {
                // The colours are stored as ARGB ints in the two colour fields. For example,
                // "FF0000" becomes "#FF0000", which parses to 0xFFFF0000, or -65536, because a
                // six-digit colour gets full alpha.
                section.setHighlightColor(Color.parseColor(this.toColorHex(attributeValue)));
            }
            else if (attributeName.equalsIgnoreCase("frn-category-background-color")) {
                section.setBackgroundColor(Color.parseColor(this.toColorHex(attributeValue)));
            }
        }
        return section;
    }
    
    /**
     * Adds a leading "#" when it is missing, so "00FF00" becomes "#00FF00" and "#00FF00" is
     * returned unchanged.
     */
    private String toColorHex(String value) {
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        return value;
    }
    
    /**
     * Null when the manifest has no adBehavior element.
     */
    public ManifestConfig getAdBehavior() {
        return this.adBehavior;
    }
    
    public PushConfig getPushBehavior() {
        return this.pushBehavior;
    }
    
    public AnalyticsConfig getReportingBehavior() {
        return this.reportingBehavior;
    }
    
    /**
     * Returns the field itself, so changes a caller makes to the list affect this parser's
     * sections.
     */
    public List<Section> getSections() {
        return this.sections;
    }
    
    /**
     * This and the other client getters need a client element, because client stays null otherwise
     * and the call throws NullPointerException.
     */
    public int getPartnerId() {
        return this.client.getPartnerId();
    }
    
    public String getApiKey() {
        return this.client.getApiKey();
    }
    
    public String getAffiliateId() {
        return this.client.getAffiliateId();
    }
    
    public String getAppConfigId() {
        return this.client.getAppConfigId();
    }
    
    public boolean isShowCategoryPager() {
        return this.client.isShowCategoryPager();
    }
    
    /**
     * Needs both the "enable_search" experiment flag, which defaults to true, and a frn-search
     * element.
     */
    public boolean isSearchEnabled() {
        return Experiments.getInstance().getBoolean("enable_search", true) && this.searchParams != null;
    }
    
    public String getSearchBaseUrl() {
        // MapUtils returns null when searchParams is null or has no base-url.
        return org.apache.commons.collections4.MapUtils.getString(this.searchParams, "base-url");
    }
    
    public int getSearchResultCount() {
        // Falls back to 50 when there is no frn-search element or no result-count;
        // result-count="20" gives 20.
        return org.apache.commons.collections4.MapUtils.getIntValue(this.searchParams, "result-count", 50);
    }
    
    public String getSearchAffiliateIds() {
        // Defaults to the client's affiliate id. getAffiliateId is called before the lookup, so
        // this needs a client element even when affiliate-ids is present.
        return org.apache.commons.collections4.MapUtils.getString(this.searchParams, "affiliate-ids", this.getAffiliateId());
    }
    
    public String getSetting(final String s) {
        // Returns null for a name that no settings element defined. Keys are case-sensitive.
        return this.settings.get(s);
    }
    
    public String getFacebookAppId() {
        return this.facebookAppId;
    }
    
    public ThemeStyle getBrandCustomization() {
        return this.brandCustomization;
    }
    
    public ManifestEntry getRecommendation() {
        return this.recommendation;
    }
    
    public WsiConfiguration getWsiConfiguration() {
        return this.wsi;
    }
    
    public WsiConfiguration.MapConfiguration getTrafficMapConfiguration() {
        // Throws NullPointerException when there was no wsi element.
        return this.wsi.getMapConfiguration();
    }
    
    public WeatherConfig getWeatherConfig() {
        return this.weather;
    }
    
    public String getAppConfigEndpoint() {
        return this.client.getAppConfigEndpoint();
    }
    
    public boolean isNewTrafficUiEnabled() {
        // The experiment's default is trafficMapEnabled, so without a traffic-map element and no
        // experiment value the result is false. wsi is checked before getTrafficMapConfiguration,
        // so a missing wsi gives false instead of an exception.
        return Experiments.getInstance().getBoolean("enable_new_traffic_ui", this.trafficMapEnabled) && this.wsi != null && this.getTrafficMapConfiguration() != null;
    }
    
    public boolean isWeatherEnabled() {
        // False when there was no weather element; otherwise WeatherConfig decides.
        return this.weather != null && this.weather.isNewWeatherUiEnabled();
    }
    
    public boolean isRadarMenuEnabled() {
        // This needs a weather element with a radar layer and its show-radar-in-navigation-menu flag on.
        return this.weather != null && this.weather.getRadarLayer() != null && this.weather.isRadarInNavigationMenu();
    }
    
    public boolean isPushInboxEnabled(final Context context) {
        // Because of &&, pushBehavior is read only when the push manager supports unread counts,
        // and then it must be non-null. The manifest's inbox-enabled value is only the default for
        // the "notification-inbox-enabled" experiment flag.
        return PushManager.getInstance(context).supportsUnreadCount() && Experiments.getInstance().getBoolean("notification-inbox-enabled", this.pushBehavior.isInboxEnabled());
    }
}
