/*
 * Stand-in for the Umeng share SDK's share panel (com.umeng.socialize.ShareAction), which no
 * registry serves: only the calls this app makes. open() hands the link to Android's own share
 * chooser (ACTION_SEND with the title and the URL) in place of the SDK's panel of platforms; which
 * app the user picks there is not reported, so the callback is kept but never called.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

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
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle())
                .putExtra(Intent.EXTRA_TEXT, mWeb.toUrl());
        mActivity.startActivity(Intent.createChooser(send, mWeb.getTitle()));
    }
}
