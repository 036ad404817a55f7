package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, which is not served: it only logs, under the tag "UnityPlayer",
 * "gameObject.method data" for each message that the Android side sends to the game.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String data) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + data);
    }
}
