/*
 * Fills ARouter's cache in SharedPreferences with the generated route classes found in this build,
 * then lets App start as usual.
 */
package com.jalrenia.test

import com.jalrenia.sdgbjy.App

/**
 * The manifest's application as the tests run it. Its only addition is the host's part: on a phone
 * ARouter's init finds the generated route classes by scanning the installed APK's dex files;
 * Robolectric has none, so the list that scan would give is written to ARouter's own cache first.
 */
class TestApp : App() {
    override fun onCreate() {
        val info = packageManager.getPackageInfo(packageName, 0)
        // Only the names that load are kept, so a module that generated no routes adds nothing.
        val routes = listOf("Root\$\$app", "Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
            .map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }
            .filter { runCatching { Class.forName(it) }.isSuccess }
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", routes.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        super.onCreate()
    }
}
