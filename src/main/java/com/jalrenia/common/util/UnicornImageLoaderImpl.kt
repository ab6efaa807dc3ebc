/*
 * Adapts the chat library's image loader interface to Glide: only asynchronous loads are served,
 * and each delivers either a bitmap or a failure to the chat's listener.
 */
package com.jalrenia.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * Loads the customer-service chat's images with Glide.
 */
class UnicornImageLoaderImpl(context: Context) : UnicornImageLoader {
    /**
     * The application context ties Glide's requests to the app, not to the activity that created
     * the loader.
     */
    private val context: Context = context.applicationContext

    // Nothing is cached outside Glide, so the chat always loads asynchronously.
    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? = null

    override fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener?) {
        // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so a width or height of 0 or less loads
        // that side at its original size.
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>(
            if (width > 0) width else Int.MIN_VALUE, if (height > 0) height else Int.MIN_VALUE) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFailed(null)
            }

            // This target keeps no reference to the bitmap, so there is nothing to drop here.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
