/*
 * Hands an order already created on the server to the channel billing SDK. It passes the server
 * order id, the goods' integer price and name, and the configured asynchronous notify URL.
 */
package com.talvavia.hammer.pay.api;

import android.content.Context;

import com.talvavia.hammer.config.UrlConfig;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.pay.callback.PayCallback;

import channelsdk.ChannelBilling;

public class OppoPayApi {
    private static String CALL_BACK_URL = UrlConfig.OPPO_PAY_NOTIFY; // 支付结果异步通知的地址

    public static void doPay(Context context, GoodsInfo goodsInfo, OrderInfo orderInfo, PayCallback payCallback) {
        ChannelBilling.pay(context, orderInfo.order_id, goodsInfo.goods_price, goodsInfo.goods_name, CALL_BACK_URL, payCallback);
    }
}
