/*
 * Signs a request with HMAC-SHA1 over a canonical string built from the URI and the sorted
 * parameters, and returns the Base64 result. The instance method uses the static sign_key, while
 * the static overload takes any key.
 */
package com.daltetec.http.impl;

import android.util.Base64;

import com.daltetec.http.entity.SignParam;
import com.daltetec.http.interceptor.SignInterceptor;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DefaultSignInterceptor implements SignInterceptor {

    // default sign key
    public static String sign_key = "YOUR_SIGN_KEY";


    @Override
    public String doSign(SignParam signParam) {
        return doSign(sign_key , signParam);
    }

    /**
     * Parameters become "key=value", are sorted as whole strings and joined with "&". For uri "/a"
     * and {b=2, a=1} the signed text is "POST&/a&a=1&b=2". Any exception is only printed and
     * leaves the result "".
     */
    public static String doSign(String signKey , SignParam signParam) {
        String sign = "";

        HashMap<String, String> paramMap = signParam.paramMap;
        String api = signParam.uri;

        ArrayList<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> next : paramMap.entrySet()) {
            keys.add(next.getKey() + "=" + next.getValue());
        }

        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i == 0) {
                sb.append(keys.get(i));
            } else {
                sb.append("&").append(keys.get(i));
            }
        }

        String encodeString = sb.toString();

        try {
            String apiUrl = "POST" + "&" +api + "&" + encodeString;
            sign = hmacSHA1(signKey.getBytes(), apiUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * NO_WRAP keeps the Base64 signature on one line. An unknown algorithm or a rejected key
     * yields "".
     */
    private static String hmacSHA1(byte[] secret, String msg) {
        String hmac = "";
        SecretKeySpec sks = new SecretKeySpec(secret, "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sks);
            byte[] rawHmac = mac.doFinal(msg.getBytes());
            hmac = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return hmac;
    }
}
