/*
 * Per-ad settings with chained setters: the name matched against server config keys, the open
 * switch, the type, key and position values, and an optional report listener.
 */
package com.talvavia.libad.entity;

import com.talvavia.libad.base.ITableReport;

public class BaseConfig {
    /**
     * Must be set for the ad to be selected: TableADManager compares it with each server key
     * through equals.
     */
    public String adName;
    /**
     * Defaults to open; setADStatus(false) keeps the ad out of the server-selected list.
     */
    public boolean isOpen = true;
    public ADType ADType;
    public String AD_KEY;
    public String AD_POS;
    public ITableReport tableReport;

    public BaseConfig(ADType ADType, String AD_KEY, String AD_POS) {
        this.ADType = ADType;
        this.AD_KEY = AD_KEY;
        this.AD_POS = AD_POS;
    }

    public static BaseConfig newBuilder(ADType ADType, String AD_KEY, String AD_POS) {
        return new BaseConfig(ADType, AD_KEY, AD_POS);
    }

    public BaseConfig setADName(String adName) {
        this.adName = adName;
        return this;
    }

    public BaseConfig setADStatus(boolean open) {
        isOpen = open;
        return this;
    }

    public BaseConfig setTableReport(ITableReport tableReport) {
        this.tableReport = tableReport;
        return this;
    }
}
