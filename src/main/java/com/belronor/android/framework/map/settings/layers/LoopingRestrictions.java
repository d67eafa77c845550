package com.belronor.android.framework.map.settings.layers;

/**
 * Most loop frames allowed on Wi-Fi and on a mobile connection.
 */
public class LoopingRestrictions {
    private int wifi;
    private int cell;

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public int getWifi() {
        return wifi;
    }

    public int getCell() {
        return cell;
    }
}
