/*
 * Base class for one table ad source, holding its BaseConfig and a main-looper Handler.
 * TableADManager selects ads by getADName and isOpen, then calls isADReady, loadAd and showAD,
 * posting loads and shows through handler. The report methods forward request, show and click
 * events to the configured ITableReport on the main thread.
 */
package com.talvavia.libad.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.libad.entity.BaseConfig;

public abstract class AbsTableAD {
    public BaseConfig baseConfig;
    /**
     * Main-thread handler that TableADManager also uses to post loadAd and showAD.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public AbsTableAD(BaseConfig baseConfig) {
        this.baseConfig = baseConfig;
    }

    public String getADName() {
        // With no config the name is empty and isOpen is false, so the manager never selects this
        // ad.
        return baseConfig == null ? "" : baseConfig.adName;
    }

    public boolean isOpen() {
        return baseConfig != null && baseConfig.isOpen;
    }

    /**
     * 广告是否已经可以展示了
     *
     * @param activity
     * @return true 广告可以展示了 false 无可展示广告
     */
    public abstract boolean isADReady(final Activity activity);

    /**
     * 服务器端配置好之后就拉取广告
     *
     * @param activity
     */
    public abstract void loadAd(final Activity activity);

    /**
     * isADReady 为true 需要显示广告到界面上
     *
     * @param activity
     */
    public abstract void showAD(final Activity activity);

    /**
     * Optional hook, a no-op here, reached from ADHelper.initApp through the manager.
     */
    public void onInitApp(Application application) {

    }

    public abstract void onADInit(Activity activity);

    public abstract void onADDestroy(Activity activity);

    public void reportRequest() {
        // Each report is dropped when there is no config or no report listener.
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onRequest(baseConfig.adName);
                }
            });
        }
    }

    public void reportShow() {
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onShow(baseConfig.adName);
                }
            });
        }
    }

    public void reportClick() {
        if (baseConfig != null && baseConfig.tableReport != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    baseConfig.tableReport.onClick(baseConfig.adName);
                }
            });
        }
    }

}
