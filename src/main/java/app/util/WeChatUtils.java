/*
 * Checks whether two fixed apps are installed by asking the PackageManager for their package
 * names.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the payment and login apps are installed, by looking their packages up.
 */
public final class WeChatUtils {

    private WeChatUtils() {
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is what turns into false; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
