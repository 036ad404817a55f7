/*
 * Static helpers for screen measurements, dp/px conversion and hiding the system bars. Width and
 * height both start from getRealScreenSize, then pick the larger or smaller side of that point by
 * the current orientation, so the result follows rotation rather than the order the display
 * reports its sides in. The Dialog and Activity overloads of the bar-hiding methods take the
 * window's decor view and delegate to the View versions, which either set the flags once or
 * re-apply them from a listener.
 */
package com.talvavia.libad.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Method;

/**
 * 屏幕适配工具类
 *
 */
public class ScreenUtil {
    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity context) {
        Point result = getRealScreenSize(context);
        int orientation = context.getResources().getConfiguration().orientation;

        // In landscape the width is the longer side: a real size of 1080x2340 gives 2340, and any
        // other orientation gives 1080.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return result.x > result.y ? result.x : result.y;
        } else
            return result.x > result.y ? result.y : result.x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity context) {
        Point result = getRealScreenSize(context);
        int orientation = context.getResources().getConfiguration().orientation;

        // Portrait reports the longer side as the height, so 1080x2340 gives 2340 in portrait and
        // 1080 otherwise, including an undefined orientation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return result.x > result.y ? result.x : result.y;
        } else
            return result.x >result.y ? result.y : result.x;
    }

    public static Point getRealScreenSize(Context context)
    {
        // Because of this cast, callers must pass an Activity; any other Context throws
        // ClassCastException before anything is measured.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        Point point = new Point();
        // getSize fills the point first, so that size is what gets returned if the reflective call
        // below fails.
        display.getSize(point);
        try {
            // Display.getRealMetrics is looked up by reflection. On success it replaces the
            // getSize value with the full pixel size; any exception is printed and swallowed, so
            // the method still returns the getSize result.
            Method getRealMetrics = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, realDisplayMetrics);
            point.set(realDisplayMetrics.widthPixels,realDisplayMetrics.heightPixels);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return point;
    }

    /**
     * dip转px
     */
    public static int dip2px(Activity context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * px转dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 25px at density 1.5 is 16.67, plus 0.5 is 17.17, truncated
        // to 17.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void hideBottomUIMenu(Dialog dialog) {
        View v = dialog.getWindow().getDecorView();
        hideBottomUIMenu(v);
    }

    public static void hideBottomUIMenu(final Activity activity) {
        View v = activity.getWindow().getDecorView();
        hideBottomUIMenu(v);
    }

    public static void hideBottomUIMenu(final View v) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            v.setSystemUiVisibility(uiOptions);
        }
    }

    public static void autoHideBottomUIMenu(Dialog dialog) {
        View v = dialog.getWindow().getDecorView();
        autoHideBottomUIMenu(v);
    }

    public static void autoHideBottomUIMenu(final Activity activity) {
        View v = activity.getWindow().getDecorView();
        autoHideBottomUIMenu(v);
    }

    /**
     * Nothing is applied when the listener is registered; the flags are set only when the system
     * reports a visibility change, and each re-set hides the bars again after they have appeared.
     * The setter replaces any earlier listener on the view.
     */
    public static void autoHideBottomUIMenu(final View v) {
        //隐藏虚拟按键，并且全屏
        v.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // On KITKAT and later the sticky immersive flag is used; before it, LOW_PROFILE
                // takes its place.
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                v.setSystemUiVisibility(uiOptions);
            }
        });
    }
}
