/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:common is served, but its classes
 * fail the JVM's bytecode verifier, so they cannot load here). Analytics is Umeng's service and is
 * not rebuilt: an event is only written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
