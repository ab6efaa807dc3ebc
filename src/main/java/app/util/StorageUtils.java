/*
 * Reports free space on external storage as text by passing the byte count from StatFs to
 * FileSizeUtils.formatSize.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Free space on the external storage, where downloads go, formatted by FileSizeUtils.
     */
    public static String getAvailableSize() {
        long bytes;
        try {
            bytes = new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // no readable external storage
            bytes = 0;
        }
        // When the storage cannot be read, bytes is 0 and the text is "0B".
        return FileSizeUtils.formatSize(bytes);
    }
}
