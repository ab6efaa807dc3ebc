/*
 * Stand-in for Umeng push's entry point (com.umeng.message.PushAgent): the served AAR needs
 * Android-native libraries. Registering reaches no push server; it hands this device's token, made
 * once per process, to the callback.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    /** Umeng's common SDK looks this field up to tell a push SDK it can work with. */
    public static final boolean isZyb = true;
    private static PushAgent sInstance;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        // Calls back at once on the caller's thread, unlike Umeng, which answers later, after
        // reaching its server, and may report failure.
        callback.onSuccess(deviceToken);
    }
}
