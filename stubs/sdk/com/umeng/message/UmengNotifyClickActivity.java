/*
 * Stand-in for Umeng push's vendor-channel click activity (com.umeng.message.UmengNotifyClickActivity):
 * the served AAR needs Android-native libraries. With no push channel here, it hands the intent
 * that opened it to onMessage when that intent carries a push message ("body").
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
