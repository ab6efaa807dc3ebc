/*
 * Adds nothing to PtrClassicFrameLayout beyond the three standard view constructors, so code and
 * layouts can use it anywhere the library frame is expected.
 */
package com.jalrenia.support;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新容器 of the home page, used in layouts under this name; horizontal lists inside it keep
 * their swipes through disableWhenHorizontalMove(true).
 */
public class MPtrClassicFrameLayout extends PtrClassicFrameLayout {
    public MPtrClassicFrameLayout(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public MPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
