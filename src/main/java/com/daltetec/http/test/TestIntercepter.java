/*
 * OkHttp interceptor that answers one exact URL with a fixed JSON body and status 200 without
 * reaching the network. Every other request passes on through chain.proceed.
 */
package com.daltetec.http.test;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TestIntercepter implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String uri = request.url().toString();
        if (uri.equals("http://api.example/top_list_v2/update_score0")) {
            String responseString = "{\"code\":200, \"msg\":\"\", \"data\":{\"uid\":\"9527\",\"nick\":\"three\", \"books\":[\"b1\",\"b2\",\"b3\"]}}";
            // OkHttp's builder rejects a response that lacks request, protocol, code or message,
            // so all four are set here.
            return new Response.Builder()
                    .code(200)
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), responseString.getBytes()))
                    .addHeader("content-type", "application/json")
                    .message("aa")
                    .build();
        }

        return chain.proceed(request);
    }
}
