/*
 * Robolectric tests for the ad library: how ADHelper picks and runs table ads, how CountDownView
 * reads its attributes and runs its timer, and ScreenUtil's sizes, unit conversions and immersive
 * flags. Assertions compare each ExampleAd's calls list, and the shared reports list that every ad
 * built by the helper writes to.
 */
package com.talvavia.libad;

import static com.talvavia.Examples.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.talvavia.Examples.ExampleAd;
import com.talvavia.libad.base.ITableReport;
import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.BaseConfig;
import com.talvavia.libad.entity.KeyValueParam;
import com.talvavia.libad.util.ScreenUtil;
import com.talvavia.libad.widget.CountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADTest {
    /**
     * Report lines in arrival order, shared by every ad that the helper builds.
     */
    private final List<String> reports = new ArrayList<>();

    /**
     * Builds a table ad called name, with its status set from open. ready is handed to ExampleAd,
     * and the report writes "request", "show" or "click" plus the ad name into reports.
     */
    private ExampleAd ad(String name, boolean ready, boolean open) {
        ITableReport report = new ITableReport() {
            @Override
            public void onRequest(String adName) {
                reports.add("request " + adName);
            }

            @Override
            public void onShow(String adName) {
                reports.add("show " + adName);
            }

            @Override
            public void onClick(String adName) {
                reports.add("click " + adName);
            }
        };
        return new ExampleAd(BaseConfig.newBuilder(ADType.TABLE_AD, "k", "p").setADName(name)
                .setADStatus(open).setTableReport(report), ready);
    }

    @Test
    public void tableAdsShowByWeightAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExampleAd ready = ad("ready", true, true);
        ExampleAd heavy = ad("heavy", false, true);
        ExampleAd light = ad("light", true, true);
        ExampleAd closed = ad("closed", true, false);
        ExampleAd zero = ad("zero", true, true);
        ADConfig config = ADConfig.newBuilder(RuntimeEnvironment.getApplication());
        for (ExampleAd ad : Arrays.asList(ready, heavy, light, closed, zero)) {
            config.addTableAd(ad);
        }
        ADHelper.initApp(config);
        ADHelper.onCreate(activity, ADType.ALL);
        // After initApp and onCreate, the closed ad has received init and nothing more.
        assertEquals(Arrays.asList("init"), closed.calls);

        // The asserts below fix the choice. closed has the top weight but is closed. heavy comes
        // next but is not ready, so it is told to load. ready, at 5, is the ad shown. light, the
        // lowest positive weight, and zero, at weight 0, receive nothing beyond init.
        ArrayList<KeyValueParam<Integer>> weights = new ArrayList<>();
        weights.add(new KeyValueParam<>("light", 1));
        weights.add(new KeyValueParam<>("ready", 5));
        weights.add(new KeyValueParam<>("heavy", 10));
        weights.add(new KeyValueParam<>("closed", 20));
        weights.add(new KeyValueParam<>("zero", 0));
        ADHelper.setTableConfig(weights);
        // showTableAd returns true, and the idle runs any load or show posted to the main looper
        // before the calls are checked.
        assertTrue(ADHelper.showTableAd(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("init", "load"), heavy.calls);
        assertEquals(Arrays.asList("init", "show"), ready.calls);
        assertEquals(Arrays.asList("init"), light.calls);

        // Destroying table ads reaches the shown ad, while zero stays at init.
        ADHelper.onDestroy(activity, ADType.TABLE_AD);
        assertEquals(Arrays.asList("init", "show", "destroy"), ready.calls);
        assertEquals(Arrays.asList("init"), zero.calls);

        // The report calls must reach the ITableReport in the order made; the idle lets anything
        // they post to the main looper run before the check.
        ready.reportRequest();
        ready.reportShow();
        ready.reportClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("request ready", "show ready", "click ready"), reports);
    }

    @Test
    public void countDownViewReadsItsAttributesAndCallsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Thickness and colors come from an AttributeSet. The private fields are read by
        // reflection to see what the constructor parsed: "4px" becomes 4f and each color becomes
        // its ARGB int.
        CountDownView view = new CountDownView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownview_ring_thick, "4px")
                .addAttribute(R.attr.countdownview_ring_back_color, "#FF112233")
                .addAttribute(R.attr.countdownview_ring_text_color, "#FF445566")
                .build());
        Field thick = CountDownView.class.getDeclaredField("ringThick");
        Field backColor = CountDownView.class.getDeclaredField("ringBackColor");
        Field textColor = CountDownView.class.getDeclaredField("textColor");
        thick.setAccessible(true);
        backColor.setAccessible(true);
        textColor.setAccessible(true);
        assertEquals(4f, thick.getFloat(view), 0f);
        assertEquals(0xFF112233, backColor.getInt(view));
        assertEquals(0xFF445566, textColor.getInt(view));

        boolean[] done = new boolean[1];
        // With a max progress of 1, the callback fires no sooner than 1000 ms after start, and the
        // view stays visible once it has finished.
        view.setMaxProgress(1);
        long start = System.currentTimeMillis();
        view.start(() -> done[0] = true);
        runUntil(() -> done[0]);
        assertTrue(done[0]);
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp-land-xhdpi")
    public void screenUtilFollowsTheOrientation() {
        // At xhdpi the density is 2, so in landscape the width is the longer side, 1280 pixels,
        // and the height is 640 pixels (320dp × 2). After "+port" the two swap, and a fresh
        // activity is built to read them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1280, ScreenUtil.getScreenWidth(activity));
        assertEquals(640, ScreenUtil.getScreenHeight(activity));
        RuntimeEnvironment.setQualifiers("+port");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(640, ScreenUtil.getScreenWidth(activity));
        assertEquals(1280, ScreenUtil.getScreenHeight(activity));
        // With density 2, 10 dp is 20 px and 20 px is 10 dp.
        assertEquals(20, ScreenUtil.dip2px(activity, 10));
        assertEquals(10, ScreenUtil.px2dp(activity, 20));

        ScreenUtil.hideBottomUIMenu(activity);
        // Only the immersive-sticky and hide-navigation bits are masked and checked, so other
        // flags may be set too.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }
}
