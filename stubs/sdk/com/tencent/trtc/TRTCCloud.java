/*
 * Stand-in for Tencent TRTC's engine (com.tencent.trtc.TRTCCloud), a real-time audio/video host that
 * cannot run on a JVM: it captures, sends and renders nothing. The classroom's calls succeed and the
 * views it hands over are remembered by stream id.
 */
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TXCloudVideoView mLocalView;
    private boolean mLocalAudio;

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalView = view;
    }

    public void stopLocalPreview() {
        mLocalView = null;
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId + "/sub", view);
    }

    public void stopRemoteSubStreamView(String userId) {
        mRemoteViews.remove(userId + "/sub");
    }

    public void exitRoom() {
        mRemoteViews.clear();
        stopLocalPreview();
        stopLocalAudio();
    }
}
