package app.core

import android.app.Application

import com.umeng.commonsdk.UMConfigure

/**
 * Starts the third-party SDKs the screens use: Umeng (analytics events of MobclickAgent).
 */
object SdkInitializer {
    @JvmStatic
    fun init(application: Application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
