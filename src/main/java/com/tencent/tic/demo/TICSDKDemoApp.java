package com.tencent.tic.demo;

import com.jalrenia.JalreNiaApp;

/**
 * Application base of the live-classroom module; the app's own App extends it.
 */
public class TICSDKDemoApp extends JalreNiaApp {
}
