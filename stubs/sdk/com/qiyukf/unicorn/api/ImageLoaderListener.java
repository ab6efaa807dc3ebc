/*
 * Stand-in for the Qiyu customer-service SDK's image loader callback (ImageLoaderListener), which no registry serves: only the
 * members this app uses.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
