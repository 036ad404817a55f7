/*
 * Tests HttpUtil end to end against a real HttpServer on a free local port. The server's handler
 * records each request's decoded form params with its X-Test and User-Agent headers, and answers
 * with the reply field. setUp resets the shared global Config statics before each test, because
 * tests change them. Each post goes through a helper that clears heard, runs the main looper until
 * the first callback and returns it, and the recorder asserts that both callbacks run on the main
 * thread.
 */
package com.daltetec.http;

import static com.talvavia.Examples.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.daltetec.http.cache.CacheInfo;
import com.daltetec.http.cache.DiskCacheManager;
import com.daltetec.http.constant.Config;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.daltetec.http.entity.SignParam;
import com.daltetec.http.impl.DefaultSignInterceptor;
import com.daltetec.http.interceptor.ParamInterceptor;
import com.daltetec.http.test.TestUserApi;
import com.daltetec.http.test.TestUserCallback;
import com.daltetec.http.test.TestUserInfo;
import com.daltetec.http.util.WeLogUtil;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.hammer.net.JBCodeInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class HttpUtilTest {
    private HttpServer server;
    private String url;
    /** null closes the connection without a reply */
    private volatile String reply = "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":\"7\",\"books\":[\"b\"]}}";
    private final List<HashMap<String, String>> requests = new ArrayList<>();
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            HashMap<String, String> request = new HashMap<>();
            // The body is split on '&' and then on the first '=' and decoded, so "x+y" becomes "x
            // y". Each request here carries at least the common param, so the body is never empty.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                request.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
            // Headers go into the same map as the params, under their own names.
            request.put("X-Test", exchange.getRequestHeaders().getFirst("X-Test"));
            request.put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"));
            synchronized (requests) {
                requests.add(request);
            }
            // Closing without response headers makes the client see an IOException, which takes
            // the onFailure and retry path.
            if (reply == null) {
                exchange.close();
                return;
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/u";
        // Config is static and shared, and tests change retry_count, cache_time_seconds,
        // codeInterceptor and cache_path, so each is reset before every test.
        Config.cache_path = Files.createTempDirectory("wehttp").toString();
        Config.cache_time_seconds = 60;
        Config.retry_count = 0;
        Config.log_open = true;
        Config.signInterceptor = new DefaultSignInterceptor();
        Config.codeInterceptor = null;
        Config.paramInterceptor = new ParamInterceptor() {
            @Override
            public void addHeader(HashMap<String, String> header) {
                header.put("X-Test", "header");
            }

            @Override
            public void addCommonParams(HashMap<String, String> params) {
                params.put("common", "1");
            }

            @Override
            public String getUserAgent() {
                return "agent";
            }
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Callback<TestUserInfo> recorder() {
        return new Callback<TestUserInfo>() {
            @Override
            public void onSuccess(Result<TestUserInfo> result) {
                // Both callbacks must run on the main thread, because handleReply and fail post
                // them there.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                heard.add(result);
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                heard.add(errorInfo);
            }
        };
    }

    private Object post(HttpUtil.Builder builder) throws Exception {
        heard.clear();
        builder.build().post(recorder());
        // Only the first callback is returned; any later one stays in heard until the next clear.
        runUntil(() -> !heard.isEmpty());
        return heard.get(0);
    }

    @Test
    public void postSendsSignedParamsAndParsesTheReply() throws Exception {
        // param(null) must add nothing, and the space in "x y" must survive form encoding.
        Result<TestUserInfo> result = (Result<TestUserInfo>) post(HttpUtil.newBuilder().url(url).param(null).addParam("a", "x y"));
        assertEquals(200, result.code);
        assertEquals("ok", result.message);
        assertEquals("7", result.data.uid);
        assertArrayEquals(new String[]{"b"}, result.data.books);

        HashMap<String, String> request = requests.get(0);
        assertEquals("x y", request.get("a"));
        assertEquals("1", request.get("common"));
        assertEquals("header", request.get("X-Test"));
        assertEquals("agent", request.get("User-Agent"));
        HashMap<String, String> signed = new HashMap<>();
        signed.put("a", "x y");
        signed.put("common", "1");
        // The expected sign is made over a and common together with the url, which shows that
        // common params are added before signing.
        assertEquals(DefaultSignInterceptor.doSign(DefaultSignInterceptor.sign_key, new SignParam(url, signed)), request.get("sign"));

        post(HttpUtil.newBuilder().url(url).setNeedSign(false));
        assertNull(requests.get(1).get("sign"));
    }

    @Test
    public void refusedCodesBadUrlsAndUnreadableRepliesReachOnFail() throws Exception {
        // JBCodeInterceptor refuses this code-500 reply, so onFail gets the server's code and
        // message instead of -1.
        Config.codeInterceptor = new JBCodeInterceptor();
        reply = "{\"code\":500,\"message\":\"server error\"}";
        ErrorInfo error = (ErrorInfo) post(HttpUtil.newBuilder().url(url));
        assertEquals(500, error.code);
        assertEquals("server error", error.msg);

        reply = "not json";
        // Text that is not JSON fails while the reply is parsed, and the bare string "url" fails
        // while the request is built; both end in ErrorInfo.
        assertTrue(post(HttpUtil.newBuilder().url(url)) instanceof ErrorInfo);
        assertTrue(post(HttpUtil.newBuilder().url("url")) instanceof ErrorInfo);
    }

    @Test
    public void networkFailureIsTriedAgainRetryCountTimes() throws Exception {
        // Two retries after the first try make three requests in all, each one dropped by the
        // server.
        Config.retry_count = 2;
        reply = null;
        assertTrue(post(HttpUtil.newBuilder().url(url)) instanceof ErrorInfo);
        assertEquals(3, requests.size());
    }

    @Test
    public void cacheAnswersUntilItExpires() throws Exception {
        // The first post misses the cache, goes to the server and saves the reply.
        post(HttpUtil.newBuilder().url(url).addParam("a", "1").useCache(true));
        Thread.sleep(500); // saveCacheAsync writes on a child thread
        Result<TestUserInfo> cached = (Result<TestUserInfo>) post(HttpUtil.newBuilder().url(url).addParam("a", "1").useCache(true));
        assertEquals("7", cached.data.uid);
        // Still one request, because the second post was answered from the cache.
        assertEquals(1, requests.size());

        // With 0 seconds no entry is valid, since elapsed time is never below 0, so the third post
        // goes to the server again.
        Config.cache_time_seconds = 0;
        post(HttpUtil.newBuilder().url(url).addParam("a", "1").useCache(true));
        assertEquals(2, requests.size());
    }

    @Test
    public void saveOnACacheThatFailedToOpenDoesNotCrashItsThread() throws Exception {
        // The cache singleton is cleared by reflection so that getInstance opens a new one at the
        // path below. It is cleared again in finally so later tests open theirs afresh.
        Field instance = DiskCacheManager.class.getDeclaredField("diskCache");
        instance.setAccessible(true);
        instance.set(null, null);
        Config.cache_path = Files.createTempFile("wehttp", "").toString(); // a file, so open fails
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions that escape any thread, including the cache's child thread; the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            DiskCacheManager.getInstance().saveCacheAsync(new CacheInfo("k", "v"));
            Thread.sleep(500);
            assertTrue(crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            instance.set(null, null);
        }
    }

    @Test
    public void exampleApiCancelsAndInterceptorAnswersItsUrl() throws Exception {
        // getUserInfo is expected to cancel its own request: after a second of looper time no
        // callback has run and the server has received nothing.
        heard.clear();
        TestUserApi.getUserInfo(url, "9", recorder());
        long end = System.currentTimeMillis() + 1000;
        runUntil(() -> System.currentTimeMillis() > end);
        assertTrue(heard.isEmpty());
        assertTrue(requests.isEmpty());

        // The client's TestIntercepter is expected to answer this url, giving uid 9527 instead of
        // the local server's 7.
        String exampleUrl = "http://api.example/top_list_v2/update_score0";
        Result<TestUserInfo> result = (Result<TestUserInfo>) post(HttpUtil.newBuilder().url(exampleUrl));
        assertEquals("9527", result.data.uid);

        heard.clear();
        // The same url through TestUserCallback yields uid 100, so that callback's data differs
        // from the 9527 given by the default parsing.
        HttpUtil.newBuilder().url(exampleUrl).build().post(new TestUserCallback() {
            @Override
            public void onSuccess(Result result) {
                heard.add(result.data);
            }

            @Override
            public void onFail(ErrorInfo errorInfo) {
                heard.add(errorInfo);
            }
        });
        runUntil(() -> !heard.isEmpty());
        assertEquals("100", ((TestUserInfo) heard.get(0)).uid);
    }

    @Test
    public void signAndLogRules() {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // Params are put b before a; the fixed expected value pins the sign for key "key" and path
        // "/u".
        assertEquals("sRRTC8CNbRCITlmpomylFhLLfJg=", DefaultSignInterceptor.doSign("key", new SignParam("/u", params)));

        // With logging off, info lines are dropped. With it on, an error is logged under the
        // WeHttp tag as "------->", then the tag, a space and the message.
        Config.log_open = false;
        WeLogUtil.i("t", "hidden");
        Config.log_open = true;
        WeLogUtil.e("t", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("WeHttp").size());
        assertEquals("------->t shown", ShadowLog.getLogsForTag("WeHttp").get(0).msg);
    }
}
