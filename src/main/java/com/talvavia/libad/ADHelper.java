/*
 * Static entry point for the table ad feature that passes its calls to the TableADManager
 * singleton. initApp registers the configured ads and runs their app-level init; setTableConfig
 * then picks and orders the ads the server enabled, and showTableAd shows the best ready one.
 * Activity onCreate and onDestroy reach the ads only when the given type is TABLE_AD or ALL; the
 * other lifecycle and permission hooks do nothing.
 */
package com.talvavia.libad;

import android.app.Activity;
import android.content.Intent;

import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.KeyValueParam;

import java.util.ArrayList;

public class ADHelper {
    public static void initApp(ADConfig adConfig) {
        // A null config or ad list skips both registration and app init.
        if (adConfig == null || adConfig.tableADS == null) {
            return;
        }
        TableADManager.getInstance().registerTables(adConfig.tableADS);
        // Runs after registration; while no server config has been set, the manager falls back to
        // every registered ad.
        TableADManager.getInstance().onTableADInitApp(adConfig.application);
    }

    /**
     * 设置table ad 配置
     * @param config
     */
    public static void setTableConfig(ArrayList<KeyValueParam<Integer>> config) {
        TableADManager.getInstance().setServerTableConfig(config);
    }

    /**
     * 显示table ad
     * @param activity
     * @return true:将要展示 false:本次调用啥也不干
     */
    public static boolean showTableAd(Activity activity) {
        // Returns false until setTableConfig has selected at least one ad that reports ready.
        return TableADManager.getInstance().showTableAD(activity);
    }

    public static void onCreate(Activity activity, ADType adType) {
        if (adType == ADType.TABLE_AD || adType == ADType.ALL) {
            TableADManager.getInstance().onTableADInit(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onDestroy(Activity activity, ADType adType) {
        if (adType == ADType.TABLE_AD || adType == ADType.ALL) {
            TableADManager.getInstance().onTableADDestroy(activity);
        }
    }

    public static void onStart(Activity activity, ADType adType) {
    }

    public static void onResume(Activity activity, ADType adType) {
    }

    public static void onPause(Activity activity, ADType adType) {
    }

    public static void onStop(Activity activity, ADType adType) {
    }

    /**
     * 申请权限回调
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
