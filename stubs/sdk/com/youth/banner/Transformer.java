/*
 * Stand-in for Youth Banner 1.4's page animations (com.youth.banner.Transformer): the one this app
 * names, ZoomOut, which shrinks and fades the pages beside the current one.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> ZoomOut = ZoomOutTransformer.class;

    public static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position)));
        }
    }
}
