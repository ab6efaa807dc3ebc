/*
 * Subclasses supply the refresh action; this base only decides whether a pull may start, by
 * delegating to PtrDefaultHandler with the view given at construction.
 */
package com.jalrenia.support;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新: a pull starts a refresh only while the given content view (usually the list inside the
 * frame) is scrolled to its top.
 */
public abstract class PtrRefreshHandler implements PtrHandler {
    private final View mContent;

    public PtrRefreshHandler(View content) {
        mContent = content;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // mContent takes the place of the frame's content argument, so the view passed to the
        // constructor is the one tested.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mContent, header);
    }
}
