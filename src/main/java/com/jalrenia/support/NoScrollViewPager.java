/*
 * Gates both touch paths on mScroll: with it false the pager neither intercepts its children's
 * touches nor handles any, while setCurrentItem still changes pages.
 */
package com.jalrenia.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the main tabs: setScroll(false) turns swiping off, so only the tab bar changes the page.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, super is not called at all, so no drag starts and children keep
        // their touches.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
