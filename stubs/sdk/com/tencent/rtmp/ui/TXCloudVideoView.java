/*
 * Stand-in for LiteAV's video surface (com.tencent.rtmp.ui.TXCloudVideoView): a plain view that
 * renders nothing and remembers whose stream it shows.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String mUserId;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
