/*
 * BaseHandler calls onSuccess with a response's data object and onFail with a message.
 */
package com.talvavia.hammer.net;

import com.google.gson.JsonObject;

public interface NetCallback {
    void onSuccess(JsonObject data);
    void onFail(String message);
}
