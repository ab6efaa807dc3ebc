/*
 * Keeps one Context in a static field so helpers without a context parameter can reach it;
 * getContext returns null until init has run.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for the helpers that are called without one (ToastUtils and others).
 */
public final class ContextUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private ContextUtils() {
    }

    /**
     * Called once from the Application's onCreate; the application context is kept, never an activity.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        ContextUtils.context = app != null ? app : context;
    }

    public static Context getContext() {
        return context;
    }
}
