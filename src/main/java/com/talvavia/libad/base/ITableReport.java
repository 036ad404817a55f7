package com.talvavia.libad.base;

/**
 * Hears a table ad's request, show and click, each with the ad's name.
 */
public interface ITableReport {
    void onRequest(String adName);

    void onShow(String adName);

    void onClick(String adName);
}
