/*
 * Turns a raw JSON response envelope into NetCallback calls. A code of 200 hands the data object
 * to onSuccess, any other code sends the server message to onFail, and transport failures pass
 * straight through.
 */
package com.talvavia.hammer.net;

import com.google.gson.JsonObject;
import com.talvavia.hammer.util.LogUtil;

public abstract class BaseHandler implements NetCallback {
    private static final String TAG = "BaseHandler";

    public void handlerSuccess(JsonObject jsonResult) {
        if (jsonResult == null) {
            LogUtil.i(TAG, "handler success jsonResult is null");
            // A null response fails with an empty message rather than a text.
            onFail("");
            return;
        } else {
            try {
                LogUtil.i(TAG, "handler success jsonResult:" + jsonResult.toString());
                int code = jsonResult.get("code").getAsInt();
                if (code == ResponseCode.SUCCESS) {
                    // A missing data key gives onSuccess a null.
                    onSuccess(jsonResult.getAsJsonObject("data"));
                } else {
                    onFail(jsonResult.get("message").getAsString());
                }
            } catch (Exception e) {
                // A missing code or message field, a non-numeric code, or a data value that is not
                // an object all throw and end here as one generic data error.
                e.printStackTrace();
                onFail("数据异常");
                LogUtil.i(TAG, "数据异常");
            }
        }
    }

    public void handlerFail(String message) {
        onFail(message);
    }
}
