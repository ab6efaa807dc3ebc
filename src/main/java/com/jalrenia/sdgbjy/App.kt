/*
 * Application class that sets up process-wide services. attachBaseContext installs multidex.
 * onCreate then builds the ObjectBox store into AppGlobals, configures the Bugly upgrade module
 * and initialises Bugly, runs SdkInitializer, and starts the Unicorn customer-service SDK with the
 * options from createYsfOptions. The WeChat platform keys are set even earlier, when the class
 * itself is loaded.
 */
package com.jalrenia.sdgbjy

import android.content.Context
import android.os.Environment

import androidx.multidex.MultiDex

import com.qiyukf.unicorn.api.SavePowerConfig
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.tic.demo.TICSDKDemoApp
import com.umeng.socialize.PlatformConfig
import com.jalrenia.common.entity.MyObjectBox
import com.jalrenia.sdgbjy.activity.MainActivity

import app.core.AppConstants
import app.core.AppGlobals

import com.jalrenia.common.util.UnicornImageLoaderImpl

import app.core.SdkInitializer

open class App : TICSDKDemoApp() {

    companion object {
        init {
            // A companion init block runs when the App class is initialised, which comes before
            // any instance exists, so these keys are set ahead of onCreate.
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        }
    }

    /**
     * Each call returns a fresh options object with default notification and power settings and a
     * custom title bar style.
     */
    private fun createYsfOptions(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.savePowerConfig = SavePowerConfig()
        options.uiCustomization = UICustomization().apply {
            titleBarStyle = 1
        }
        return options
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so classes held in secondary dex files
        // can be loaded by the initialisation that follows.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The store is assigned before the SDKs start, so AppGlobals.boxStore is already set for
        // the code that runs after this line.
        AppGlobals.boxStore = MyObjectBox.builder().androidContext(this).build()

        Beta.autoInit = true
        Beta.autoCheckUpgrade = false
        // 1 * 60 * 1000 = 60000 ms, so upgrade checks are spaced one minute apart. The start delay
        // on the next line is 3000 ms.
        Beta.upgradeCheckPeriod = 1 * 60 * 1000L
        Beta.initDelay = 3 * 1000L
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.storageDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        Beta.showInterruptedStrategy = true
        // Upgrade prompts may be shown only on MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.enableNotification = true
        Beta.autoDownloadOnWifi = false
        Beta.canShowApkInfo = true
        Beta.enableHotfix = false

        // The Beta fields above are set first because Bugly reads them during init.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)

        SdkInitializer.init(this)


        Unicorn.init(this, AppConstants.UNICORN_APP_KEY, createYsfOptions(), UnicornImageLoaderImpl(this))
    }
}
