/*
 * Drives a purchase end to end. The channel pay step runs first, and when it reports an order, the
 * server is polled through OrderFinishUtil until the order is confirmed paid. Failures from the
 * channel step go to the caller unchanged, and a missing order becomes code 1000. The createOrder
 * overloads forward to OrderApi using only the goods id.
 */
package com.talvavia.hammer.pay.api;

import android.content.Context;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.entity.PayResultInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.net.ResponseCode;
import com.talvavia.snakevsblock.pay.api.ChannelPayApi;

import java.util.HashMap;

public class PayApi {

    private static void checkOrderFinish(UserInfo userInfo, GoodsInfo goodsInfo, OrderInfo orderInfo, Callback<PayResultInfo> callback) {
        // Null order data, e.g. a channel success without an order, fails at once instead of
        // polling.
        if (orderInfo == null) {
            if (callback != null) {
                callback.onFail(new ErrorInfo(ResponseCode.PAY_ERROR, "支付失败"));
            }
            return;
        }
        OrderFinishUtil.checkPayResult(userInfo, goodsInfo, orderInfo.order_id, callback);
    }

    public static void doPay(Context context, final UserInfo userInfo, final GoodsInfo goodsInfo, final Callback<PayResultInfo> callback) {
        ChannelPayApi.doPay(context, userInfo, goodsInfo, new Callback<OrderInfo>() {
            @Override
            public void onSuccess(Result<OrderInfo> result) {
                // result.data may be null; checkOrderFinish handles that case.
                checkOrderFinish(userInfo, goodsInfo, result.data, callback);
            }

            @Override
            public void onFail(ErrorInfo error) {
                // With a null callback, the failure is dropped.
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * The context and all goods fields except goods_id go unused here.
     */
    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo,
                                   String pay_platform, Callback<OrderInfo> callback) {
        OrderApi.createOrder(userInfo, goodsInfo.goods_id, pay_platform, callback);
    }

    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo, String pay_platform,
                                   HashMap<String, String> params, Callback<OrderInfo> callback) {
        OrderApi.createOrder(userInfo, goodsInfo.goods_id, pay_platform, params, callback);
    }
}
