/*
 * Mutable value object identifying one widget request: the page URL (jsId), the widget id, a
 * position index and optional mobileSubGroup and additionalData strings. Shorter constructors
 * delegate to the full one with index 0 and null extras. UrlBuilder reads the fields through the
 * public getters, while toString uses private readers instead of the deprecated getters.
 */
package com.e.a.widget;

public class WidgetId {
    private String jsId;
    private String widgetId;
    /**
     * Index 0 marks the start of a sequence; WidgetFetchTask clears the shared APV flag for it.
     */
    private int index;
    private String mobileSubGroup;
    private String additionalData;

    /**
     * Leaves jsId null, which UrlBuilder cannot handle until setJsId is called.
     */
    public WidgetId() {
        this(null, null);
    }

    public WidgetId(String jsId, String widgetId) {
        this(jsId, 0, widgetId);
    }

    public WidgetId(String jsId, int index, String widgetId) {
        this(jsId, index, widgetId, null, null);
    }

    public WidgetId(String jsId, int index, String widgetId, String mobileSubGroup, String additionalData) {
        this.jsId = jsId;
        this.index = index;
        this.widgetId = widgetId;
        this.mobileSubGroup = mobileSubGroup;
        this.additionalData = additionalData;
    }

    public void setJsId(String jsId) {
        this.jsId = jsId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public int getIndex() {
        return index;
    }

    public String getJsId() {
        return jsId;
    }

    @Deprecated
    public String getMobileSubGroup(){
        return mobileSubGroup;
    }

    private String readMobileSubGroup() {
        return mobileSubGroup;
    }

    @Deprecated
    public String getAdditionalData(){
        return additionalData;
    }

    private String readAdditionalData() {
        return additionalData;
    }

    @Override
    public String toString() {
        return "WidgetId:" + getWidgetId() +
                ";WidgetIndex:" + getIndex() +
                ";AdditionalData:" + readAdditionalData() +
                ";MobileSubGroup:" + readMobileSubGroup();
    }
}
