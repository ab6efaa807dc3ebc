/*
 * Returns whatever TUIKitConfigs.getConfigs() gives, adding no settings of its own.
 */
package com.tencent.tic.demo.test;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * TUIKit's start-up settings for the classroom module.
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        return TUIKitConfigs.getConfigs();
    }
}
