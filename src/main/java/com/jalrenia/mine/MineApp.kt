/*
 * Application for this module that, on creation, builds the ObjectBox store and publishes it as
 * AppGlobals.boxStore.
 */
package com.jalrenia.mine

import app.core.AppGlobals
import com.jalrenia.JalreNiaApp
import com.jalrenia.common.entity.MyObjectBox

/**
 *
 *@Describe: 我的模块的Application对象
 *
 **/
class MineApp : JalreNiaApp() {

    override fun onCreate() {
        super.onCreate()
        AppGlobals.boxStore = MyObjectBox.builder().androidContext(this).build()
    }
}
