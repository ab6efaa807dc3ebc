/*
 * Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), which no registry
 * serves: only the calls this app makes. It keeps no platform authorisation, so there is never a
 * pending share flow to finish and deleting an authorisation completes at once.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    /** Umeng's common SDK looks this field up to tell a share SDK it can work with. */
    public static final boolean isZyb = true;
    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
    }
}
