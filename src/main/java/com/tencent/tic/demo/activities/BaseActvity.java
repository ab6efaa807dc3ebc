/*
 * Every subclass shares the one TICManager instance. The user id, signature and room id are left
 * for subclasses to fill, and onTICForceOffline is empty here, so a screen reacts only by
 * overriding it.
 */
package com.tencent.tic.demo.activities;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.tic.core.TICManager;

/**
 * Base of the classroom screens: the TIC manager the application set up, the user and room the
 * screen works in, and toasts that may be posted from any thread.
 */
public class BaseActvity extends AppCompatActivity {

    protected TICManager mTicManager = TICManager.getInstance();
    protected String mUserID;
    protected String mUserSig;
    protected int mRoomId;

    /**
     * runOnUiThread runs the toast at once on the UI thread and posts it otherwise, so callbacks
     * on any thread may call this.
     */
    protected void postToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActvity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 当前用户被踢下线: the screen that is in a classroom leaves it.
     */
    public void onTICForceOffline() {
    }
}
