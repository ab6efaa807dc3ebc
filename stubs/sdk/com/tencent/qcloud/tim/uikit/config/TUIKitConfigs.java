/*
 * Stand-in for TUIKit's configuration holder (com.tencent.qcloud.tim.uikit.config.TUIKitConfigs).
 */
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }
}
