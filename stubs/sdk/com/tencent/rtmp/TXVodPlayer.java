/*
 * Stand-in for LiteAV's video-on-demand player (com.tencent.rtmp.TXVodPlayer), whose served AAR
 * runs only on Android devices (native code): it decodes nothing and holds the play position: where
 * it was asked to seek to, then where SuperPlayerView's clock moved it.
 */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    private int mSeekPosition;

    public TXVodPlayer(Context context) {
    }

    /**
     * Only records the time, unlike LiteAV, which moves playback to that point.
     */
    public void seek(int time) {
        mSeekPosition = time;
    }

    public int getSeekPosition() {
        return mSeekPosition;
    }
}
