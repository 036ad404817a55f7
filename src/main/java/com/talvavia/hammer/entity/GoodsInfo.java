/*
 * Holds one purchasable item as Gson maps it from JSON keys: id, name, integer price, coin amount
 * and two store-specific product codes, filled by PayHelper from good_info.
 */
package com.talvavia.hammer.entity;

import com.google.gson.annotations.SerializedName;

public class GoodsInfo {
    @SerializedName("goods_id")
    public String goods_id;
    @SerializedName("goods_name")
    public String goods_name;
    @SerializedName("goods_price")
    public int goods_price;
    @SerializedName("coin")
    public int coin; // 金币数量
    @SerializedName("xiaomi_product_id")
    public String miProductCode; // 小米计费点code
    @SerializedName("baidu_product_id")
    public String baidu_product_id; // 百度计费点code
}
