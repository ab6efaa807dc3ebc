/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.Unicorn), which no registry
 * serves: only the calls this app makes. There is no customer-service server behind it: init
 * records that the app set it up (the service is available once init was given an app key), and
 * the service fragment is a page showing its title, with no chat behind it.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class Unicorn {
    private static boolean sInitialised;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        // The context, options and image loader are ignored; only a non-empty key decides.
        sInitialised = !TextUtils.isEmpty(appKey);
        return sInitialised;
    }

    public static boolean isServiceAvailable() {
        return sInitialised;
    }

    public static Fragment newServiceFragment(String title, ConsultSource source, ViewGroup menuContainer) {
        // source and menuContainer are ignored here, whereas the library uses them for the
        // conversation and its title-bar menu.
        Fragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /** The service page: its title only. */
    public static class ServiceFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView title = new TextView(inflater.getContext());
            title.setText(requireArguments().getString("title"));
            return title;
        }
    }
}
