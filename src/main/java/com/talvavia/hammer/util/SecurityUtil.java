/*
 * Computes an HMAC-SHA1 signature of a string under a raw byte key and returns it as Base64 text
 * without line breaks.
 */
package com.talvavia.hammer.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    public static String hmacSHA1(byte[] key, String data) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
            // The string becomes bytes through the platform default charset, so both signing sides
            // must agree on that charset.
            byte[] result = mac.doFinal(data.getBytes());
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is missing or the key is rejected; callers get an empty
        // string instead of an exception.
        return "";
    }
}
