/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn), which no registry
 * serves: only the calls this app makes. There is no customer-service server behind it, so the
 * service is never available and the chat fragment is an empty page.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class Unicorn {
    /** With no server behind it there is nothing to connect to. */
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static boolean isServiceAvailable() {
        return false;
    }

    public static Fragment newServiceFragment(String title, ConsultSource source, ViewGroup menuContainer) {
        return new Fragment();
    }
}
