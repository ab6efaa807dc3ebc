/*
 * Runs the base start-up first, then initialises the TICManager singleton with this application
 * and Constants.APPID, before any classroom screen needs it.
 */
package com.tencent.tic.demo;

import com.jalrenia.JalreNiaApp;
import com.tencent.tic.core.TICManager;

/**
 * Application base of the live-classroom module; the app's own App extends it.
 */
public class TICSDKDemoApp extends JalreNiaApp {

    @Override
    public void onCreate() {
        super.onCreate();
        TICManager.getInstance().init(this, Constants.APPID);
    }
}
