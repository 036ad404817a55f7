/*
 * Identifies the paying user by uid, device_id and sid. Gson fills it from the pay request's
 * user_info object, and buildParams turns it into the base parameters of every OrderApi request.
 */
package com.talvavia.hammer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class UserInfo {
    @SerializedName("uid")
    public String uid;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("sid")
    public String sid;

    public UserInfo() {
        
    }

    public UserInfo(String uid, String device_id, String sid) {
        this.uid = uid;
        this.device_id = device_id;
        this.sid = sid;
    }

    /**
     * A fresh map is built per call, so callers can add to it freely; null fields are stored as
     * null values, which HashMap allows.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("uid", uid);
        userParams.put("device_id", device_id);
        userParams.put("sid", sid);
        return userParams;
    }
}
