/*
 * Each stream id maps to at most one TXCloudVideoView child with weight 1, so the views share the
 * width equally. Lookup returns the existing child or appends a new one, which makes a repeated
 * onMemberEnter harmless, and onMemberLeave removes the matching child.
 */
package com.tencent.tic.demo.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Holds one video view per stream id, side by side: the local user's under the bare user id,
 * remote ones under the ids the classroom gives (user id + "0" camera, + "2" shared screen).
 */
public class TICVideoRootView extends LinearLayout {

    private String mUserId;

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The view of the stream, created when there is none yet. */
    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast, so the layout may hold only TXCloudVideoViews. userId must not
            // be null, since equals is called on it.
            TXCloudVideoView view = (TXCloudVideoView) getChildAt(i);
            if (userId.equals(view.getUserId())) {
                return view;
            }
        }
        TXCloudVideoView view = new TXCloudVideoView(getContext());
        view.setUserId(userId);
        // Zero width with weight 1 splits the row evenly: three streams take a third each.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    public TXCloudVideoView onMemberEnter(String userId) {
        return getCloudVideoViewByUseId(userId);
    }

    public void onMemberLeave(String userId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (userId.equals(((TXCloudVideoView) getChildAt(i)).getUserId())) {
                // Returning right after the removal avoids walking indices that have just shifted.
                removeViewAt(i);
                return;
            }
        }
    }
}
