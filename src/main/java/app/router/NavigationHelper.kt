/*
 * Builds ARouter Postcards from a path plus flags or extras, and go starts each one with the
 * context held by ContextUtils.
 */
package app.router

import android.os.Parcelable

import app.util.ContextUtils

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

import java.io.Serializable

/**
 * Opens screens by their ARouter path.
 */
object NavigationHelper {

    /**
     * Returns the object itself, for Java callers that expect an instance.
     */
    @JvmStatic
    fun getInstance() = this

    /** Opens path with the intent flags given. */
    @JvmStatic
    fun navigate(path: String, flags: Int) {
        go(ARouter.getInstance().build(path).withFlags(flags))
    }

    /**
     * Opens path with extras given as key, value, key, value…; each value goes in by its type, Maps and
     * Lists as JSON through the SerializationService.
     */
    @JvmStatic
    fun navigate(path: String, vararg extras: Any?) {
        val postcard = ARouter.getInstance().build(path)
        // Walks key and value pairs; an odd trailing key is dropped, e.g. 3 extras run only i = 0.
        for (i in 0 until extras.size - 1 step 2) {
            // A key that is not a String throws ClassCastException.
            val key = extras[i] as String
            // Order matters: Map and Collection are tested before Serializable because HashMap and
            // ArrayList are Serializable and would otherwise go in as Serializable extras instead
            // of JSON.
            when (val value = extras[i + 1]) {
                is Int -> postcard.withInt(key, value)
                is Long -> postcard.withLong(key, value)
                is Boolean -> postcard.withBoolean(key, value)
                is String -> postcard.withString(key, value)
                is Parcelable -> postcard.withParcelable(key, value)
                is Map<*, *>, is Collection<*> -> postcard.withObject(key, value)
                is Serializable -> postcard.withSerializable(key, value)
                else -> postcard.withObject(key, value)
            }
        }
        go(postcard)
    }

    private fun go(postcard: Postcard) {
        postcard.navigation(ContextUtils.getContext())
    }
}
