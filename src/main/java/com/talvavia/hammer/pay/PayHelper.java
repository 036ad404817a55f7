/*
 * Handles a purchase request from the game. doPay parses a JSON string holding user_info and
 * good_info, runs the flow through PayApi, and sends the outcome to Unity as a JSON string with a
 * code, a message and, on success, data with the coin count. Codes are 0 for success, 1 for
 * failure, 2 for cancel and 3 when the request cannot be parsed or started.
 */
package com.talvavia.hammer.pay;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.PayResultInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.net.ResponseCode;
import com.talvavia.hammer.pay.api.PayApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    /** The game object and method in the Unity scene that hear the pay result */
    private static final String UNITY_GAME_OBJECT = "PayManager";
    private static final String UNITY_PAY_METHOD = "OnPayResult";


    public static void doPay(Context context, String payInfo) {
        try {
            // Malformed text or a non-object root throws here and lands in the catch below as code
            // 3.
            JsonObject jsonObject = new JsonParser().parse(payInfo).getAsJsonObject();
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(jsonObject.getAsJsonObject("user_info"), UserInfo.class);
            GoodsInfo goodsInfo = gson.fromJson(jsonObject.getAsJsonObject("good_info"), GoodsInfo.class);
            PayApi.doPay(context, userInfo, goodsInfo, new Callback<PayResultInfo>() {
                @Override
                public void onSuccess(Result<PayResultInfo> result) {
                    // Success sends code 0 with the latest coin count as data; an unpaid result
                    // sends code 1 with the server message.
                    if (result.data.isPaySuccess()) {
                        sendUnityCall(buildJson(0, "支付成功", result.data.buildJson()));
                    } else {
                        sendUnityCall(buildJson(1, result.message));
                    }
                }

                @Override
                public void onFail(ErrorInfo error) {
                    // 1001 代表支付取消
                    String callString = buildJson(1, error.msg);
                    // A cancel (1001) is reported as code 2 instead of 1, with the same message,
                    // so the game can tell it apart from a failure.
                    if (error.code == ResponseCode.PAY_CANCEL) {
                        callString = buildJson(2, error.msg);
                    }
                    sendUnityCall(callString);
                }
            });
        } catch (Exception e) {
            // This also catches exceptions thrown synchronously while starting the pay call; the
            // cause is dropped and Unity only sees code 3.
            sendUnityCall(buildJson(3, "解析失败"));
        }
    }

    // code： 0 成功，1失败，2操作取消，3解析失败
    private static String buildJson(int code, String msg, JSONObject data) {
        // A null data is left out, and org.json also drops a msg key whose value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            if (data != null) {
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            // On a JSONException, the keys added so far are still serialized.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String buildJson(int code, String msg) {
        return buildJson(code, msg, null);
    }

    private static void sendUnityCall(String data) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_PAY_METHOD, data);
    }

}
