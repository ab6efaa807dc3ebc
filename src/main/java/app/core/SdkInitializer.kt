/*
 * Starts Umeng and registers for push; registration finishes asynchronously, and only on success
 * is the device token saved under "umeng_device_token".
 */
package app.core

import android.app.Application

import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/**
 * Starts the third-party SDKs the screens use: Umeng (analytics events of MobclickAgent) and Umeng
 * push, whose device token the logins send.
 */
object SdkInitializer {
    @JvmStatic
    fun init(application: Application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        PushAgent.getInstance(application).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                // Needs AppGlobals.mmkvPrefs to be assigned by the time this callback fires, or
                // this line throws.
                AppGlobals.mmkvPrefs.put("umeng_device_token", deviceToken)
            }
        })
    }
}
