package com.talvavia.snakevsblock.pay.api;

import android.content.Context;

import com.daltetec.http.Callback;
import com.talvavia.hammer.entity.GoodsInfo;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.entity.UserInfo;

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

    }
}
