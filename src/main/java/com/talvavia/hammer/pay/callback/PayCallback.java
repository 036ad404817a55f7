/*
 * Reports a payment's outcome: success, or failure with a code and message.
 */
package com.talvavia.hammer.pay.callback;

public interface PayCallback {
    public void onSuccess();
    public void onFail(int code, String msg);
}
