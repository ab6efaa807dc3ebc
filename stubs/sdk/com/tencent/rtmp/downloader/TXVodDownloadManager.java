/*
 * Stand-in for LiteAV's HLS download manager (com.tencent.rtmp.downloader.TXVodDownloadManager),
 * whose served AAR runs only on Android devices (native code): only the calls this app makes. It
 * records the downloads it was asked to start (with the file each would be stored in) and to stop;
 * it fetches nothing yet, so no listener call follows.
 */
package com.tencent.rtmp.downloader;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class TXVodDownloadManager {
    private static TXVodDownloadManager sInstance;

    private String mDownloadPath = "";
    private ITXVodDownloadListener mListener;
    private final List<TXVodDownloadMediaInfo> mStarted = new ArrayList<>();

    public static synchronized TXVodDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new TXVodDownloadManager();
        }
        return sInstance;
    }

    public void setDownloadPath(String path) {
        mDownloadPath = path;
    }

    public void setListener(ITXVodDownloadListener listener) {
        mListener = listener;
    }

    public TXVodDownloadMediaInfo startDownloadUrl(String url) {
        TXVodDownloadMediaInfo info = new TXVodDownloadMediaInfo();
        info.url = url;
        info.playPath = mDownloadPath + "/" + Uri.parse(url).getLastPathSegment();
        mStarted.add(info);
        return info;
    }

    public void stopDownload(TXVodDownloadMediaInfo mediaInfo) {
        if (mediaInfo != null) {
            for (int i = mStarted.size() - 1; i >= 0; i--) {
                if (mStarted.get(i).url.equals(mediaInfo.url)) {
                    mStarted.remove(i);
                }
            }
        }
    }

    /** The downloads started and not stopped, oldest first. */
    public List<TXVodDownloadMediaInfo> getStartedDownloads() {
        return mStarted;
    }
}
