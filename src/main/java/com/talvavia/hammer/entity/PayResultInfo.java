/*
 * Holds a pay-check result, where finished equals 1 only for a paid order, and exposes the user's
 * updated coin count as JSON.
 */
package com.talvavia.hammer.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultInfo {
    public int finished; //是否支付成功
    public int coin; // 用户最新的金币数量

    public boolean isPaySuccess() {
        return finished == 1;
    }

    /**
     * Only coin is copied; if put fails, the exception is printed and the empty object is
     * returned.
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coin", coin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
