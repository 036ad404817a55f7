/*
 * Computes request signatures with HMAC-SHA1 over a canonical string. The path is the URI minus a
 * known API prefix, and the parameters become key=value pairs sorted and joined with "&". The base
 * string is POST&path&params, hashed with the class key and returned to the HTTP library's sign
 * hook.
 */
package com.talvavia.hammer.net;

import com.daltetec.http.entity.SignParam;
import com.daltetec.http.interceptor.SignInterceptor;
import com.talvavia.hammer.config.UrlConfig;
import com.talvavia.hammer.util.SecurityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class JBSignInterceptor implements SignInterceptor {
    private static final String KEY = "YOUR_SIGN_KEY";

    @Override
    public String doSign(SignParam signParam) {
        return doSign(KEY, signParam);
    }

    private static String doSign(String signKey, SignParam signParam) {
        // SignParam: uri ; paramMap
        String shortUrl = "";
        // KEY_API is tested first; substring drops as many leading characters as the prefix
        // length, which yields the path only when the URI starts with that prefix. A URI matching
        // neither prefix signs with an empty path, giving "POST&&params".
        if (signParam.uri.contains(UrlConfig.KEY_API)) {
            shortUrl = signParam.uri.substring(UrlConfig.KEY_API.length());
        } else if (signParam.uri.contains(UrlConfig.ORDER_KEY_API)) {
            shortUrl = signParam.uri.substring(UrlConfig.ORDER_KEY_API.length());
        }

        // 1.把所有请求参数按照字典顺序拼在一起
        List<String> params = new ArrayList<>();
        // 把请求参数拼成key=value的形式
        for (Map.Entry<String, String> entry : signParam.paramMap.entrySet()) {
            // Values are appended as plain text, not URL-encoded.
            params.add(entry.getKey() + "=" + entry.getValue());
        }
        // 按字典排序
        Collections.sort(params, new Comparator<String>() {
            public int compare(String paramsA, String paramsB) {
                // Whole pairs are compared, so the order follows the keys, e.g. uid=7, goods_id=3,
                // nonce=9 become goods_id=3&nonce=9&uid=7.
                return paramsA.compareTo(paramsB);
            }
        });
        // 按&把请求参数拼到一起
        StringBuilder keyString = new StringBuilder();
        // The separator goes before every pair except the first, so no leading or trailing "&".
        for (int i = 0; i < params.size(); i++) {
            if (i == 0) {
                keyString.append(params.get(i));
            } else {
                keyString.append("&");
                keyString.append(params.get(i));
            }
        }

        // 2.按 POST&路径&参数 拼接后签名
        try {
            // E.g. path p with pairs a=1 and b=2 gives "POST&p&a=1&b=2".
            String strBase = "POST" + '&' + shortUrl + '&' + keyString;
            // 使用HMACSHA1算法
            return SecurityUtil.hmacSHA1(signKey.getBytes(), strBase);
        } catch (Exception e) {
            // Any hashing error yields an empty signature instead of throwing.
            e.printStackTrace();
            return "";
        }
    }
}
