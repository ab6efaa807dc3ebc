/*
 * Stand-in for Youth Banner 1.4's page loader interface (com.youth.banner.loader.ImageLoaderInterface).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    /** Shows the banner item [path] in the page view. */
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
