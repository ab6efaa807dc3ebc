/*
 * Stand-in for the Umeng share SDK's share panel (com.umeng.socialize.ShareAction), which no
 * registry serves: only the calls this app makes. open() shows the display list as a plain list
 * dialog; the platform the user picks is reported to the callback: started, then failed when its
 * app (WeChat) is not installed, else cancelled, since this stand-in does not reach WeChat.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[mPlatforms.length];
        for (int i = 0; i < names.length; i++) names[i] = mPlatforms[i].name();
        new AlertDialog.Builder(mActivity).setTitle(mWeb.getTitle())
                .setItems(names, (dialog, which) -> share(mPlatforms[which])).show();
    }

    private void share(SHARE_MEDIA platform) {
        if (mListener == null) return;
        mListener.onStart(platform);
        try {
            // WeChat's package is checked whatever platform was picked, unlike Umeng, which checks
            // the picked platform's own app.
            mActivity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            mListener.onCancel(platform);
        } catch (PackageManager.NameNotFoundException e) {
            mListener.onError(platform, new IllegalStateException("没有安装应用"));
        }
    }
}
