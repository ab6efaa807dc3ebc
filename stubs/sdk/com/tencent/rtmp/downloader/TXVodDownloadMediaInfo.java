/*
 * Stand-in for LiteAV's download record (com.tencent.rtmp.downloader.TXVodDownloadMediaInfo), whose
 * served AAR runs only on Android devices (native code): the source URL, where it is stored, and
 * how far the download has come. Plain fields, so that Gson can store and restore it.
 */
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {
    String url;
    String playPath;
    long size;
    int downloadSize;
    float progress;

    public String getUrl() {
        return url;
    }

    public String getPlayPath() {
        return playPath;
    }

    public long getSize() {
        return size;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public float getProgress() {
        return progress;
    }
}
