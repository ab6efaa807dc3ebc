/*
 * Stand-in for LiteAV's download callbacks (com.tencent.rtmp.downloader.ITXVodDownloadListener),
 * whose served AAR runs only on Android devices (native code).
 */
package com.tencent.rtmp.downloader;

public interface ITXVodDownloadListener {
    void onDownloadStart(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadStop(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int errorCode, String errorMsg);

    int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String url, byte[] encryptedKey);
}
