/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served AAR's classes carry
 * no stack-map frames, so a JVM refuses to load them. Only the calls this app makes; nothing is sent
 * anywhere, the events and profile changes are written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onProfileSignIn(String id) {
        Log.d(TAG, "sign in " + id);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
