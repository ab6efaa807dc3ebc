/*
 * Reads the app's version code and a device id, both through the context held by ContextUtils.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * The app's versionCode from its manifest, 0 if the package can't be read.
     */
    public static int getCode() {
        // Null until ContextUtils.init has run, in which case the next call throws
        // NullPointerException.
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The hashed device id, see DeviceIdUtils.getDeviceId.
     */
    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId(ContextUtils.getContext());
    }
}
