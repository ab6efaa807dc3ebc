/*
 * Stand-in for LiteAV's log (com.tencent.rtmp.TXLog), whose served AAR is Android-native: writes to
 * Android's log.
 */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
