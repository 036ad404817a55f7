/*
 * Wraps the two signed POST calls of the pay flow: creating an order for a goods id and pay
 * platform, and checking whether an order is finished. Each request starts from the user's uid,
 * device_id and sid. checkPayResult turns a reply whose finished is not 1 into a failure with code
 * 1000, so its caller's onSuccess only sees paid orders.
 */
package com.talvavia.hammer.pay.api;

import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.hammer.config.UrlConfig;
import com.talvavia.hammer.entity.OrderInfo;
import com.talvavia.hammer.entity.PayResultInfo;
import com.talvavia.hammer.entity.UserInfo;
import com.talvavia.hammer.net.ResponseCode;

import java.util.HashMap;

public class OrderApi {


    public static void createOrder(UserInfo userInfo, String goodsId, String pay_platform, Callback<OrderInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("goods_id", goodsId)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build().post(callback);
    }

    /**
     * Merges caller-supplied params between the user fields and the fixed goods_id and
     * pay_platform.
     */
    public static void createOrder(UserInfo userInfo, String goodsId, String pay_platform,
                                   HashMap<String, String> params, Callback<OrderInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .param(params)
                .addParam("goods_id", goodsId)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build().post(callback);
    }


    public static void checkPayResult(UserInfo userInfo, String order_id, final Callback<PayResultInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("order_id", order_id)
                .url(UrlConfig.CHECK_ORDER_FINISHED)
                .build().post(new Callback<PayResultInfo>() {
            @Override
            public void onSuccess(Result<PayResultInfo> result) {
                // A successful HTTP reply can still be an unpaid order, so payment is judged here
                // rather than by the response code.
                if (result.data.isPaySuccess()) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    // This calls the anonymous callback's own onFail, so an unpaid order follows
                    // the same path as a network failure, with code 1000.
                    onFail(new ErrorInfo(ResponseCode.PAY_ERROR, "支付失败"));
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                // With a null callback, both outcomes are silently dropped.
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

}
