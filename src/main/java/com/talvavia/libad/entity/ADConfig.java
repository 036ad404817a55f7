/*
 * Builder-style holder for the Application, the table ads to register and the debug flag, consumed
 * by ADHelper.initApp.
 */
package com.talvavia.libad.entity;

import android.app.Application;

import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.util.ADLogUtil;

import java.util.ArrayList;

public class ADConfig {
    public Application application;
    public ArrayList<AbsTableAD> tableADS;
    /**
     * Only setDebug passes a value on to ADLogUtil; this default alone changes nothing there.
     */
    public boolean isDebug = true;

    public ADConfig(Application application) {
        this.application = application;
        this.tableADS = new ArrayList<>();
    }

    public static ADConfig newBuilder(Application application) {
        return new ADConfig(application);
    }

    public ADConfig addTableAd(AbsTableAD absTableAD) {
        // Ads without a BaseConfig are dropped here, since they could never match a server entry.
        if (absTableAD == null || absTableAD.baseConfig == null) {
            return this;
        }
        tableADS.add(absTableAD);
        return this;
    }

    public ADConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ADConfig setDebug(boolean isDebug) {
        this.isDebug= isDebug;
        // Also sets a static flag in ADLogUtil, so the choice applies process-wide, not just to
        // this config.
        ADLogUtil.isDebug=isDebug;
        return this;
    }
}
