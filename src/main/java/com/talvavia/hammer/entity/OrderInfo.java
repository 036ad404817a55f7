/*
 * Carries the server's order reply; PayApi reads order_id from it to start polling.
 */
package com.talvavia.hammer.entity;

public class OrderInfo {
    public String order_id;
    public String prepay_id;
    public String access_key;
    public String vivo_order_id;
    public String url_params;
}
