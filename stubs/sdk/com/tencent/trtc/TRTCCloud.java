/*
 * Stand-in for Tencent TRTC's engine (com.tencent.trtc.TRTCCloud), a real-time audio/video host that
 * cannot run on a JVM: it captures, sends and renders nothing; the classroom's calls just succeed.
 */
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void startLocalAudio() {
    }

    public void stopLocalAudio() {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void exitRoom() {
    }
}
