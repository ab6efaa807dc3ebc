/*
 * Stand-in for Tencent IM's process check (com.tencent.imsdk.session.SessionWrapper): whether the
 * context runs in the app's main process (named after the package).
 */
package com.tencent.imsdk.session;

import android.app.ActivityManager;
import android.content.Context;

public class SessionWrapper {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == android.os.Process.myPid()) {
                return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }
}
