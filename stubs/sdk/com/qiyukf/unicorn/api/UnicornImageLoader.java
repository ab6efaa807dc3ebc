/*
 * Stand-in for the Qiyu customer-service SDK's image loader interface (UnicornImageLoader), which the app implements, which no registry serves: only the
 * members this app uses.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** Returns the image from memory, or null when it is not loaded yet. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the image and hands it to the listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
