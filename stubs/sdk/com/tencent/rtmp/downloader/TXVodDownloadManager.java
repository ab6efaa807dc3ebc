/*
 * Stand-in for LiteAV's HLS download manager (com.tencent.rtmp.downloader.TXVodDownloadManager),
 * whose served AAR runs only on Android devices (native code): only the calls this app makes. Each
 * download fetches the given URL on its own thread into the download path's txdownload folder and
 * reports start, progress, stop, finish and error to the listener on the main thread. The playlist
 * file itself is what it stores: it decodes and fetches no segments.
 */
package com.tencent.rtmp.downloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TXVodDownloadManager {
    private static TXVodDownloadManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The running downloads by URL; a download whose entry is gone stops. */
    private final Map<String, TXVodDownloadMediaInfo> mRunning = new ConcurrentHashMap<>();
    private String mDownloadPath = "";
    private ITXVodDownloadListener mListener;

    private interface Call {
        void on(ITXVodDownloadListener listener);
    }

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
        // one file per URL: its hash and last segment
        info.playPath = mDownloadPath + "/txdownload/" + Integer.toHexString(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment();
        mRunning.put(url, info);
        // Fetches the URL as a single file and never its segments, unlike LiteAV, which downloads
        // an HLS stream's segments for offline play.
        new Thread(() -> download(info)).start();
        return info;
    }

    public void stopDownload(TXVodDownloadMediaInfo mediaInfo) {
        if (mediaInfo != null) {
            mRunning.remove(mediaInfo.url);
        }
    }

    private void download(TXVodDownloadMediaInfo info) {
        File file = new File(info.playPath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new DownloadError(code, "HTTP " + code);
            }
            info.size = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            post(l -> l.onDownloadStart(info));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (mRunning.get(info.url) != info) {
                        post(l -> l.onDownloadStop(info));
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.downloadSize += n;
                    info.progress = info.size > 0 ? (float) info.downloadSize / info.size : 0f;
                    post(l -> l.onDownloadProgress(info));
                }
            }
            info.size = info.downloadSize;
            info.progress = 1f;
            mRunning.remove(info.url, info);
            post(l -> l.onDownloadFinish(info));
        } catch (IOException e) {
            mRunning.remove(info.url, info);
            int code = e instanceof DownloadError ? ((DownloadError) e).code : -1;
            post(l -> l.onDownloadError(info, code, e.getMessage()));
        }
    }

    private void post(Call call) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                call.on(mListener);
            }
        });
    }

    private static class DownloadError extends IOException {
        final int code;

        DownloadError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
