/*
 * Sets up the HTTP client's global Config when the app starts: a cache directory under the app's
 * cache dir, plus the game's param, sign and code interceptors. getInstance returns null until
 * onCreate has run.
 */
package com.talvavia.hammer.config;

import android.app.Application;

import com.daltetec.http.constant.Config;
import com.talvavia.hammer.net.JBCodeInterceptor;
import com.talvavia.hammer.net.JBParamInterceptor;
import com.talvavia.hammer.net.JBSignInterceptor;

import java.io.File;

/**
 * The manifest's application class. Sets WeHttp up for the game.
 */
public class JBApplication extends Application {
    private static JBApplication instance;

    public static JBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.cache_path = new File(getCacheDir(), "wehttp").getAbsolutePath();
        Config.paramInterceptor = new JBParamInterceptor();
        Config.signInterceptor = new JBSignInterceptor();
        Config.codeInterceptor = new JBCodeInterceptor();
    }
}
