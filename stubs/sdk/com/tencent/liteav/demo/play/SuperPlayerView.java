/*
 * Stand-in for SuperPlayer's player view (com.tencent.liteav.demo.play), which no registry serves
 * and whose engine (LiteAV) runs only on Android devices: only the calls this app makes. It decodes
 * nothing; it records the model it was asked to play and keeps the play mode and state the way the
 * player reports them (mode 1 window, 2 full screen, 3 floating; state 1 playing, 2 paused, 4 ended).
 * Having no media to measure, it plays every video on a clock of DURATION seconds: once the app has
 * set its progress listener it hands it the TXVodPlayer (where the app may seek), then reports the
 * position each second while playing and not paused, and the end when the clock reaches DURATION.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends FrameLayout {
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    public interface OnSuperPlayerViewProgress {
        void getVodPlayerSuccess(TXVodPlayer player);

        void onVideoProgress(int progress, int duration);

        void onVideoEnd(TXVodPlayer player);
    }

    public static final int DURATION = 60;

    private final Handler mClock = new Handler(Looper.getMainLooper());
    private TXVodPlayer mPlayer;
    private boolean mPaused;
    private int mPlayMode = 1;
    private int mPlayState = 4;
    private SuperPlayerModel mModel;
    private OnSuperPlayerViewCallback mCallback;
    private OnSuperPlayerViewProgress mProgress;

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playWithModel(SuperPlayerModel model) {
        mModel = model;
        mPlayState = 1;
        mPlayer = new TXVodPlayer(getContext());
        mClock.removeCallbacksAndMessages(null);
        mClock.post(() -> {
            if (mProgress != null) mProgress.getVodPlayerSuccess(mPlayer);
            mClock.postDelayed(this::tick, 1000);
        });
    }

    private void tick() {
        if (mPlayState != 1) return;
        if (!mPaused) {
            mPlayer.seek(mPlayer.getSeekPosition() + 1);
            if (mProgress != null) mProgress.onVideoProgress(mPlayer.getSeekPosition(), DURATION);
            if (mPlayer.getSeekPosition() >= DURATION) {
                mPlayState = 4;
                if (mProgress != null) mProgress.onVideoEnd(mPlayer);
                return;
            }
        }
        mClock.postDelayed(this::tick, 1000);
    }

    /** The model last given to playWithModel, or null. */
    public SuperPlayerModel getPlayingModel() {
        return mModel;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void setOnSuperPlayerViewProgress(OnSuperPlayerViewProgress progress) {
        mProgress = progress;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void requestPlayMode(int playMode) {
        // Only records the mode. Nothing is resized and no OnSuperPlayerViewCallback method is
        // ever called, whereas the library's player switches the window and reports the switch
        // through that callback.
        mPlayMode = playMode;
    }

    /** Pauses decoding while the screen is away; the play state stays what the user chose. */
    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public void resetPlayer() {
        mModel = null;
        mPlayState = 4;
    }

    public void release() {
        mClock.removeCallbacksAndMessages(null);
        mCallback = null;
        mProgress = null;
    }
}
