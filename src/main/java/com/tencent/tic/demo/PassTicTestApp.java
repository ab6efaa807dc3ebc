/*
 * Application subclass that stores itself in a static field after the parent's onCreate, and
 * initializes TUIKit with Constants.APPID only in the main process.
 */
package com.tencent.tic.demo;

import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.tic.demo.test.ConfigHelper;

public class PassTicTestApp extends TICSDKDemoApp {

    public static PassTicTestApp app;

    /**
     * Returns null until onCreate runs.
     */
    public static PassTicTestApp getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            // IM SDKAppID
            TUIKit.init(this, Constants.APPID, new ConfigHelper().getConfigs());
        }
    }
}
