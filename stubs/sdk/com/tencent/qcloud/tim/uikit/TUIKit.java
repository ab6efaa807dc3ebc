/*
 * Stand-in for Tencent's TUIKit chat UI library (com.tencent.qcloud.tim.uikit.TUIKit), not served:
 * init connects nowhere; there is no IM connection behind it.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Does nothing here, unlike TUIKit, which sets up the IM SDK with this app ID.
 */
public class TUIKit {
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
    }
}
