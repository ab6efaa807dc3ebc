/*
 * Stand-in for Tencent's TUIKit chat UI library (com.tencent.qcloud.tim.uikit.TUIKit), not served:
 * init keeps the app id and configs; there is no IM connection behind it.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static TUIKitConfigs sConfigs;
    private static int sAppId;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppId = sdkAppID;
        sConfigs = configs;
    }

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }
}
