/*
 * Places an order and then pays for it through OppoPayApi, in two chained asynchronous steps.
 * PayApi.createOrder gets the platform code as a string. Its OrderInfo result goes to
 * OppoPayApi.doPay, and the caller's listener gets that same order result once payment succeeds.
 */
package com.talvavia.snakevsblock.pay.api;

import android.content.Context;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.pay.api.OppoPayApi;
import com.talvavia.hammer.pay.api.PayApi;
import com.talvavia.hammer.pay.callback.PayCallback;

/**
 * 支付接口
 */

public class ChannelPayApi {
    private static final String TAG = "channel pay";
    private static final int pay_platform = 6; // 支付渠道号

    /**
     * @param context
     * @param userInfo 用户信息
     * @param goodsInfo 商品信息
     * @param listener 下单结果
     */
    public static void doPay(Context context, UserInfo userInfo, GoodsInfo goodsInfo, Callback<OrderInfo> listener) {
        // Payment only starts after order creation succeeds; result.data is the order passed on.
        PayApi.createOrder(context, userInfo, goodsInfo, String.valueOf(pay_platform), new Callback<OrderInfo>() {
            @Override
            public void onSuccess(final Result<OrderInfo> result) {
                OppoPayApi.doPay(context, goodsInfo, result.data, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        listener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A payment failure's code and message are wrapped in an ErrorInfo, so the
                        // listener sees order and payment failures in the same form.
                        listener.onFail(new ErrorInfo(code, msg));
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo error) {
                // When order creation fails, payment is skipped and the error goes straight to the
                // listener.
                listener.onFail(error);
            }
        });
    }
}
