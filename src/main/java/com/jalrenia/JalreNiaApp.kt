/*
 * Initialises app-wide helpers once when the process starts: the context holder, the key-value
 * store in AppGlobals, the device info and the router.
 */
package com.jalrenia

import android.app.Application

import app.core.AppGlobals
import app.core.KvStore
import app.util.ContextUtils
import app.util.DeviceInfo

import com.alibaba.android.arouter.launcher.ARouter

/**
 * Base Application of the app and its modules: sets up the globals every screen reads.
 */
open class JalreNiaApp : Application() {

    companion object {
        /**
         * lateinit, so reading deviceInfo before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var deviceInfo: DeviceInfo
    }

    override fun onCreate() {
        super.onCreate()
        // ContextUtils first: the helpers created below read the context through it.
        ContextUtils.init(this)
        AppGlobals.mmkvPrefs = KvStore(this)
        deviceInfo = DeviceInfo(this)
        ARouter.init(this)
    }
}
