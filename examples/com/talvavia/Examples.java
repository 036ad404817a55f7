/*
 * Runs parts of the project by hand inside Robolectric, with each test method acting as the host
 * app for one of them. The parts are a form POST through HttpUtil, a payment through PayHelper
 * against a local OrderServer, and table ads plus a CountDownView through ADHelper. Inputs come
 * from -D system properties that have defaults, so each method runs with no arguments. Results
 * arrive on background threads and the paused main looper, so each method drives that looper with
 * runUntil until its callback has fired, then prints what it saw.
 */
package com.talvavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.AttributeSet;

import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.google.gson.JsonElement;
import com.talvavia.hammer.pay.PayHelper;
import com.talvavia.libad.ADHelper;
import com.talvavia.libad.R;
import com.talvavia.libad.base.AbsTableAD;
import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.BaseConfig;
import com.talvavia.libad.entity.KeyValueParam;
import com.talvavia.libad.widget.CountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/**
 * The README's start commands: each method plays the host's part for one part of the project.
 * Run one with: mvn -q test -Dtest=Examples#http (or #pay, #ad).
 */
@RunWith(RobolectricTestRunner.class)
public class Examples {
    /**
     * Used by pay when -DpayInfo is absent or empty: a user block with uid, device_id and sid, and
     * a goods block with goods_price 6 and coin 60.
     */
    public static final String SAMPLE_PAY_INFO = "{\"user_info\":{\"uid\":\"1001\",\"device_id\":\"device1\",\"sid\":\"session1\"},"
            + "\"good_info\":{\"goods_id\":\"coin_60\",\"goods_name\":\"60 coins\",\"goods_price\":6,\"coin\":60}}";

    /** Runs the main looper, 100 ms of its clock at a time, until done or 30 s have passed. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The 30 s deadline is wall-clock time, while each pass moves the looper's own clock by
        // 100 ms. On timeout the loop simply ends without throwing, so callers go on with whatever
        // state they have.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets OkHttp, executor and server threads make progress and post
            // their results before the next pass idles the looper again.
            Thread.sleep(10);
        }
    }

    /** What Unity was sent, in order. */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Each call rebuilds the list from everything logged so far under the UnityPlayer tag, so
        // repeated calls also see earlier messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** -Durl=... -Dparams=k=v&k2=v2: posts through WeHttp and prints the Result or the ErrorInfo. */
    @Test
    @Config(application = Application.class)
    public void http() throws Exception {
        // With the plain Application in @Config, JBApplication.onCreate does not run, so the cache
        // path it would set is given a fresh temp dir here.
        com.daltetec.http.constant.Config.cache_path = Files.createTempDirectory("wehttp").toString();
        HttpUtil.Builder builder = HttpUtil.newBuilder()
                .url(System.getProperty("url", "http://api.example/top_list_v2/update_score0"));
        // Split with limit 2 keeps any later '=' in the value: "a=b=c" sends a as "b=c", and a
        // bare "flag" sends flag as an empty string.
        for (String pair : System.getProperty("params", "uid=9527").split("&")) {
            String[] keyValue = pair.split("=", 2);
            builder.addParam(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        // A one-slot array lets the anonymous callback write a result that the lambda below polls.
        final String[] printed = new String[1];
        builder.build().post(new Callback<JsonElement>() {
            @Override
            public void onSuccess(Result<JsonElement> result) {
                printed[0] = "Result code=" + result.code + " message=" + result.message + " data=" + result.data;
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                printed[0] = "ErrorInfo code=" + errorInfo.code + " msg=" + errorInfo.msg;
            }
        });
        runUntil(() -> printed[0] != null);
        System.out.println(printed[0]);
    }

    /** -DpayInfo=...: the order server stand-in, then PayHelper.doPay as Unity calls it. */
    @Test
    public void pay() throws Exception {
        // The order server is started first and stopped in finally, so it is released even when
        // doPay or the wait throws.
        OrderServer server = new OrderServer().start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Echoes every log line to stdout, including those under the UnityPlayer tag.
            ShadowLog.stream = System.out;
            String payInfo = System.getProperty("payInfo", "");
            PayHelper.doPay(activity, payInfo.isEmpty() ? SAMPLE_PAY_INFO : payInfo);
            runUntil(() -> !unityMessages().isEmpty());
            System.out.println("Unity was sent: " + unityMessages());
        } finally {
            server.stop();
        }
    }

    /** -Dweights=first=5,second=10: table ads by weight, then a CountDownView of -Dseconds=2. */
    @Test
    public void ad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two table ads are registered, first reporting ready and second not, so showTableAd runs
        // against one ready ad and one that is not.
        ADHelper.initApp(ADConfig.newBuilder(RuntimeEnvironment.getApplication())
                .addTableAd(new ExampleAd("first", true))
                .addTableAd(new ExampleAd("second", false)));
        ADHelper.onCreate(activity, ADType.TABLE_AD);
        ArrayList<KeyValueParam<Integer>> weights = new ArrayList<>();
        // Pairs are split on ',' then '=': the default gives first=5 and second=10. A pair without
        // '=', or with a weight that is not a number, throws here.
        for (String pair : System.getProperty("weights", "first=5,second=10").split(",")) {
            String[] keyValue = pair.split("=");
            weights.add(new KeyValueParam<>(keyValue[0], Integer.parseInt(keyValue[1])));
        }
        ADHelper.setTableConfig(weights);
        System.out.println("showTableAd: " + ADHelper.showTableAd(activity));
        // Runs the tasks posted during the show before the ads are destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        ADHelper.onDestroy(activity, ADType.TABLE_AD);

        // The view is built from an AttributeSet rather than a layout, so its ring thickness, text
        // size and colours come from these values.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countdownview_ring_thick, "4dp")
                .addAttribute(R.attr.countdownview_ring_text_size, "14sp")
                .addAttribute(R.attr.countdownview_ring_back_color, "#FF888888")
                .addAttribute(R.attr.countdownview_ring_front_color, "#FFFFFFFF")
                .addAttribute(R.attr.countdownview_ring_circle_color, "#80000000")
                .addAttribute(R.attr.countdownview_ring_text_color, "#FFFFFFFF")
                .build();
        CountDownView countDownView = new CountDownView(activity, attrs);
        // Integer.getInteger reads -Dseconds and falls back to 2 when the property is absent or
        // not a number.
        countDownView.setMaxProgress(Integer.getInteger("seconds", 2));
        final long start = System.currentTimeMillis();
        final boolean[] done = new boolean[1];
        // The start time is wall-clock, so the printed duration counts real time spent in runUntil
        // passes rather than looper time.
        countDownView.start(() -> {
            done[0] = true;
            System.out.println("CountDownView callback ran after " + (System.currentTimeMillis() - start) + " ms");
        });
        runUntil(() -> done[0]);
    }

    /** A stand-in of an ad SDK's table ad: ready or not as it is made, it prints what it is asked. */
    public static class ExampleAd extends AbsTableAD {
        /**
         * Names of the calls received, in order of arrival; call also prints each one with the
         * ad's name.
         */
        public final List<String> calls = new ArrayList<>();
        private final boolean ready;

        public ExampleAd(String name, boolean ready) {
            // The name "first" gives key "key_first" and position "pos_first", and it is also set
            // as the ad name.
            this(BaseConfig.newBuilder(ADType.TABLE_AD, "key_" + name, "pos_" + name).setADName(name), ready);
        }

        public ExampleAd(BaseConfig config, boolean ready) {
            super(config);
            this.ready = ready;
        }

        private void call(String what) {
            calls.add(what);
            System.out.println(getADName() + ": " + what);
        }

        @Override
        public boolean isADReady(Activity activity) {
            // Fixed at construction; loadAd only records the call and never changes it.
            return ready;
        }

        @Override
        public void loadAd(Activity activity) {
            call("load");
        }

        @Override
        public void showAD(Activity activity) {
            call("show");
        }

        @Override
        public void onADInit(Activity activity) {
            call("init");
        }

        @Override
        public void onADDestroy(Activity activity) {
            call("destroy");
        }
    }
}
