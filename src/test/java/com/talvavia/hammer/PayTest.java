/*
 * Robolectric tests drive the pay flow from PayHelper.doPay to the result message sent to Unity,
 * and also check the order APIs, BaseHandler's unwrapping of replies and ToastUtil. Tests that use
 * the network bind a local HTTP server at UrlConfig.HOST's host and port: either OrderServer, or a
 * server built in the test that never reports an order finished. ChannelBilling's private static
 * paid flag, set by reflection, decides whether billing answers cancel or posts the pay
 * notification. tearDown resets the flag and stops whichever server was started, so the next test
 * can bind the same port.
 */
package com.talvavia.hammer;

import static com.talvavia.Examples.runUntil;
import static com.talvavia.Examples.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltetec.http.Callback;
import com.daltetec.http.constant.Config;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.hammer.config.JBApplication;
import com.talvavia.hammer.config.UrlConfig;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.net.BaseHandler;
import com.talvavia.hammer.pay.PayHelper;
import com.talvavia.hammer.pay.api.OrderApi;
import com.talvavia.hammer.pay.api.PayApi;
import com.talvavia.hammer.util.ToastUtil;
import com.talvavia.Examples;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import channelsdk.ChannelBilling;
import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private OrderServer orderServer;
    private HttpServer ownServer;
    /**
     * Holds what the callbacks deliver, data or error, in arrival order; tests read it by index.
     */
    private final List<Object> heard = new ArrayList<>();

    /** Test code alone makes the billing stand-in answer paid. */
    private static void setBillingPaid(boolean paid) throws Exception {
        Field field = ChannelBilling.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    @After
    public void tearDown() throws Exception {
        // The flag outlives the test and both servers bind the same host and port, so each must be
        // reset or stopped before the next test starts; stop(0) does not wait for open exchanges.
        setBillingPaid(false);
        if (orderServer != null) orderServer.stop();
        if (ownServer != null) ownServer.stop(0);
    }

    /**
     * Pays and returns the JSON of the first Unity message that arrives after the call. The count
     * taken before paying serves as both the wait condition and the index of that message. The
     * message must be the PayManager.OnPayResult call, and its payload is everything after the
     * first space.
     */
    private JsonObject payAndHearUnity(String payInfo) throws Exception {
        int before = unityMessages().size();
        PayHelper.doPay(JBApplication.getInstance(), payInfo);
        runUntil(() -> unityMessages().size() > before);
        String message = unityMessages().get(before);
        assertTrue(message.startsWith("PayManager.OnPayResult "));
        return JsonParser.parseString(message.substring(message.indexOf(' ') + 1)).getAsJsonObject();
    }

    @Test
    public void payResultReachesUnity() throws Exception {
        orderServer = new OrderServer().start();
        // Billing answers unpaid while the flag is false, so the result arrives as code 2.
        assertEquals(2, payAndHearUnity(Examples.SAMPLE_PAY_INFO).get("code").getAsInt());
        // Pay info that is not JSON gives code 3 and its fixed message.
        JsonObject unreadable = payAndHearUnity("{not json");
        assertEquals(3, unreadable.get("code").getAsInt());
        assertEquals("解析失败", unreadable.get("msg").getAsString());

        // With the flag set, billing posts order_id and price to the notify URL. OrderServer adds
        // that price to the user's coin, which starts at 0 in a fresh server, so a coin of 6 is
        // the single notified price.
        setBillingPaid(true);
        JsonObject paid = payAndHearUnity(Examples.SAMPLE_PAY_INFO);
        assertEquals(0, paid.get("code").getAsInt());
        assertEquals(6, paid.getAsJsonObject("data").get("coin").getAsInt());
    }

    @Test
    public void orderNeverConfirmedFailsAfterFiveChecks() throws Exception {
        AtomicInteger checks = new AtomicInteger();
        URI host = URI.create(UrlConfig.HOST);
        ownServer = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        ownServer.createContext("/", exchange -> {
            // Only requests to the check URL are counted; order creation and the billing
            // notification reach this same handler but do not raise the count.
            if ((UrlConfig.HOST + exchange.getRequestURI().getPath()).equals(UrlConfig.CHECK_ORDER_FINISHED)) {
                checks.incrementAndGet();
            }
            // Every path gets the same body: code 200 with order o1 unfinished, so creating the
            // order succeeds but no check ever sees it finished.
            byte[] bytes = "{\"code\":200,\"message\":\"ok\",\"data\":{\"order_id\":\"o1\",\"finished\":0}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        ownServer.start();
        setBillingPaid(true);
        // Paid billing leads to order checks, and since none reports finished, the flow stops
        // after exactly five checks with code 1 and the failure message.
        JsonObject failed = payAndHearUnity(Examples.SAMPLE_PAY_INFO);
        assertEquals(1, failed.get("code").getAsInt());
        assertEquals("支付失败", failed.get("msg").getAsString());
        assertEquals(5, checks.get());
    }

    /**
     * Appends the order data on success, or the ErrorInfo on failure, to heard.
     */
    private Callback<OrderInfo> orderRecorder() {
        return new Callback<OrderInfo>() {
            @Override
            public void onSuccess(Result<OrderInfo> result) {
                heard.add(result.data);
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                heard.add(errorInfo);
            }
        };
    }

    @Test
    public void ordersAreCreatedAndAForgedSignIsRefused() throws Exception {
        orderServer = new OrderServer().start();
        UserInfo user = new UserInfo("1", "d", null);
        GoodsInfo goods = new GoodsInfo();
        goods.goods_id = "g";
        HashMap<String, String> extra = new HashMap<>();
        extra.put("extra", "x");
        // Both overloads, with and without the extra map, must get an order id from OrderServer.
        // The wait for two replies comes before the signer is replaced, so neither request can be
        // signed by the replacement.
        PayApi.createOrder(JBApplication.getInstance(), user, goods, "6", orderRecorder());
        PayApi.createOrder(JBApplication.getInstance(), user, goods, "6", extra, orderRecorder());
        runUntil(() -> heard.size() == 2);
        assertNotNull(((OrderInfo) heard.get(0)).order_id);
        assertNotNull(((OrderInfo) heard.get(1)).order_id);

        // Every sign now reads "forged". OrderServer compares it against JBSignInterceptor's sign
        // and refuses the request with ResponseCode.ERROR, which arrives here as error code 500.
        Config.signInterceptor = signParam -> "forged";
        OrderApi.createOrder(user, "g", "6", orderRecorder());
        runUntil(() -> heard.size() == 3);
        assertEquals(500, ((ErrorInfo) heard.get(2)).code);
    }

    @Test
    public void baseHandlerUnwrapsTheReply() {
        BaseHandler handler = new BaseHandler() {
            @Override
            public void onSuccess(JsonObject data) {
                heard.add(data);
            }

            @Override
            public void onFail(String message) {
                heard.add(message);
            }
        };
        // Each call reports at once, so heard gets one entry per call in call order. A null reply
        // fails with an empty message, code 200 hands over data, and any other code hands over the
        // reply's message. A reply without a code gives the fixed message, and handlerFail passes
        // its text on.
        handler.handlerSuccess(null);
        handler.handlerSuccess(JsonParser.parseString("{\"code\":200,\"data\":{\"a\":1}}").getAsJsonObject());
        handler.handlerSuccess(JsonParser.parseString("{\"code\":500,\"message\":\"m\"}").getAsJsonObject());
        handler.handlerSuccess(JsonParser.parseString("{\"message\":\"m\"}").getAsJsonObject());
        handler.handlerFail("f");
        assertEquals("", heard.get(0));
        assertEquals(1, ((JsonObject) heard.get(1)).get("a").getAsInt());
        assertEquals("m", heard.get(2));
        assertEquals("数据异常", heard.get(3));
        assertEquals("f", heard.get(4));
    }

    @Test
    public void toastShowsTheTextAndCancels() {
        // The first toast formats its arguments. The empty toast after it does not take its place,
        // since the latest text stays "5 coins". Idling the main looper runs the posted work
        // before each check.
        ToastUtil.show("%d coins", 5);
        ToastUtil.show("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 coins", ShadowToast.getTextOfLatestToast());
        ToastUtil.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }
}
