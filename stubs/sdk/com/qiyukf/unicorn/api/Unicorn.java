/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn), which no registry
 * serves: only the calls this app makes. There is no customer-service server behind it, so the
 * service is never available and the chat fragment is an empty page.
 */
package com.qiyukf.unicorn.api;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class Unicorn {
    public static boolean isServiceAvailable() {
        return false;
    }

    public static Fragment newServiceFragment(String title, ConsultSource source, ViewGroup menuContainer) {
        return new Fragment();
    }
}
