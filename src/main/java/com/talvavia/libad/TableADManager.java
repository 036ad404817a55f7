/*
 * Keeps two lists of table ads: every registered ad, and the server-selected subset ordered by
 * weight. setServerTableConfig rebuilds the selected list; showTableAD asks checkReadyAd for the
 * first ready ad in that order and posts its showAD to the main thread, while ads that are not
 * ready get a load posted. Init, app init and destroy go to the selected list, or to all
 * registered ads while nothing is selected. One shared instance is reached through getInstance.
 */
package com.talvavia.libad;

import android.app.Activity;
import android.app.Application;

import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.entity.KeyValueParam;
import com.talvavia.libad.util.ADLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TableADManager {
    private static final String TAG = "TableADManager";
    /**
     * Every ad ever registered, in registration order; duplicates are kept.
     */
    private ArrayList<AbsTableAD> registerTable = new ArrayList<>();
    /**
     * Server-enabled ads, highest weight first; rebuilt on each setServerTableConfig call.
     */
    private ArrayList<AbsTableAD> serverTable = new ArrayList<>();

    public void registerTable(AbsTableAD tableAD) {
        if (tableAD == null) return;
        registerTable.add(tableAD);
        ADLogUtil.inter(TAG, "register table ad :" + tableAD.getADName());
    }

    public void registerTables(ArrayList<AbsTableAD> tableADS) {
        if (tableADS == null) return;
        // Unlike registerTable, this adds the whole list without logging each ad.
        registerTable.addAll(tableADS);
    }

    /**
     * table ad 拉取了配置，排序
     * @param config
     */
    public void setServerTableConfig(ArrayList<KeyValueParam<Integer>> config) {
        if (config == null) return;
        //按照权重从大到小排序
        Collections.sort(config, new Comparator<KeyValueParam<Integer>>() {
            @Override
            public int compare(KeyValueParam<Integer> lParam, KeyValueParam<Integer> rParam) {
                return rParam.value - lParam.value;
            }
        });
        // Cleared first so a new config fully replaces the previous selection, dropping ads that
        // are now closed or weighted 0.
        serverTable.clear();
        for (KeyValueParam<Integer> keyValueParam : config) {
            // The break ends only the inner search. Each config entry adds at most its
            // first open ad with the same name, and a weight of 0 or less adds nothing. A key
            // listed twice adds its ad twice.
            for (AbsTableAD tableAD : registerTable) {
                //servertable adname与服务器返回一致 && 权重>0 && isOpen
                if (tableAD.isOpen() && keyValueParam.value > 0
                        && tableAD.getADName().equals(keyValueParam.key)) {
                    serverTable.add(tableAD);
                    ADLogUtil.inter(TAG, "server table ad :" + tableAD.getADName() + " grade:" + keyValueParam.value);
                    break;
                }
            }
        }
    }

    public boolean showTableAD(final Activity activity) {
        final AbsTableAD absTableAD = checkReadyAd(activity);
        if (absTableAD != null) {
            ADLogUtil.inter(TAG, absTableAD.getADName() + " table ad will show");
            // 添加至UI线程展示
            absTableAD.handler.post(new Runnable() {
                @Override
                public void run() {
                    absTableAD.showAD(activity);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选择一个权重较高且就绪的ad进行展示
     * @param activity
     * @return 有就绪的广告返回 无返回null
     */
    public AbsTableAD checkReadyAd(final Activity activity) {
        ADLogUtil.inter(TAG, "check table ad");
        AbsTableAD readyAd = null;
        // The loop does not stop at the first ready ad: every later ad that is not ready still
        // gets a load posted, so it may be ready on the next call.
        for (final AbsTableAD ad : serverTable) {
            if (ad.isADReady(activity)) {
                // Keeping only the first hit picks the highest-weighted ready ad, given
                // serverTable's weight order.
                if (readyAd == null) {
                    readyAd = ad;
                }
                ADLogUtil.inter(TAG, ad.getADName() + " table ad is ready");
            } else {
                ADLogUtil.inter(TAG, ad.getADName() + " table ad is not ready, need load");
                //在UI线程拉取广告
                ad.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ad.loadAd(activity);
                    }
                });
            }
        }
        return readyAd;
    }

    public void onTableADInitApp(Application application) {
        ArrayList<AbsTableAD> initADS = serverTable;
        // Before any server config is applied, serverTable is empty and every registered ad is
        // initialised instead.
        if (serverTable.size() == 0) {
            //服务器端没有ad 初始化注册的ad
            initADS = registerTable;
        }
        for (AbsTableAD tableAD : initADS) {
            tableAD.onInitApp(application);
        }
    }

    public void onTableADInit(final Activity activity) {
        ArrayList<AbsTableAD> initADS = serverTable;
        if (serverTable.size() == 0) {
            //服务器端没有ad 初始化注册的ad
            initADS = registerTable;
        }
        for (AbsTableAD tableAD : initADS) {
            tableAD.onADInit(activity);
        }
    }


    public void onTableADDestroy(final Activity activity) {
        ArrayList<AbsTableAD> initADS = serverTable;
        // Uses the same choice as onTableADInit; if setServerTableConfig ran in between, the two
        // calls can reach different ads.
        if (serverTable.size() == 0) {
            //服务器端没有ad 初始化注册的ad
            initADS = registerTable;
        }
        for (AbsTableAD tableAD : initADS) {
            tableAD.onADDestroy(activity);
        }
    }


    private static class SingleHolder {
        /**
         * Created by the JVM once, when getInstance first loads this holder class.
         */
        private static final TableADManager holder = new TableADManager();
    }

    public static TableADManager getInstance() {
        return SingleHolder.holder;
    }
}
