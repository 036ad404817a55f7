/*
 * Polls the server until an order is confirmed paid, with at most five checks 1500 ms apart. Each
 * failed check, whether a network error or an unpaid reply, schedules the next one on a Handler.
 * After the fifth failure, the caller gets code 1000 and the order is logged. The static
 * lastOrderId keeps one order's success from reaching the caller twice.
 */
package com.talvavia.hammer.pay.api;

import android.os.Handler;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.PayResultInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.net.ResponseCode;
import com.talvavia.hammer.util.LogUtil;

public class OrderFinishUtil {
    /**
     * Counts start at 1, so checks run at counts 1 to 5; count 6 stops the loop.
     */
    private static final int MAX_CHECK_COUNT = 5;
    private static final int CHECK_INTERVAL = 1500;
    private static String lastOrderId = "";

    public static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String orderId,
                                      final Callback<PayResultInfo> callback) {
        checkPayResult(userInfo, goodsInfo, orderId, 1, callback);
    }

    private static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String orderId,
                                       final int checkCount, final Callback<PayResultInfo> callback) {
        // Reached about 1500 ms after the fifth failed check, since that failure still schedules
        // one more call.
        if (checkCount > MAX_CHECK_COUNT) {
            if (callback != null) {
                callback.onFail(new ErrorInfo(ResponseCode.PAY_ERROR, "支付失败"));
            }
            reportTradeProblem(orderId);
            return;
        }
        final int nextCheckCount = checkCount + 1;
        OrderApi.checkPayResult(userInfo, orderId, new Callback<PayResultInfo>() {
            @Override
            public void onSuccess(Result<PayResultInfo> result) {
                // A repeat success for the last reported order is swallowed, and the caller hears
                // nothing from this call.
                if (lastOrderId.equals(orderId)) {
                    return;
                }

                lastOrderId = orderId;

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                // 失败后延时继续验证
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPayResult(userInfo, goodsInfo, orderId, nextCheckCount, callback);
                    }
                }, CHECK_INTERVAL);
            }
        });
    }

    private static void reportTradeProblem(final String orderId) {
        LogUtil.i("OrderFinishUtil", "pay of order " + orderId + " could not be confirmed");
    }

}
