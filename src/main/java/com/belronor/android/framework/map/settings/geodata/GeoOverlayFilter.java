package com.belronor.android.framework.map.settings.geodata;

import java.util.Date;

/**
 * When an overlay is left out (ExcludeOptions): a season from sinceDay to upToDay (month and day)
 * and a greatest screen height.
 */
public class GeoOverlayFilter {
    private Date sinceDay;
    private Date upToDay;
    private int maxHeight;

    public void setSinceDay(Date sinceDay) {
        this.sinceDay = sinceDay;
    }

    public void setUpToDay(Date upToDay) {
        this.upToDay = upToDay;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Date getSinceDay() {
        return sinceDay;
    }

    public Date getUpToDay() {
        return upToDay;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
