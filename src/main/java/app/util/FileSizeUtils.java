/*
 * Turns a byte count into short text with a unit, using powers of 1024 and a dot as the decimal
 * separator whatever the device locale.
 */
package app.util;

import java.util.Locale;

public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, two decimals, e.g. 1536 gives
     * "1.50KB" and 500 gives "500B".
     */
    public static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Negative counts are below 1024 too, so -5 gives "-5B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        // The cap keeps the index inside units: 5368709120 bytes goes 5242880 KB, then 5120 MB,
        // then 5 GB, giving "5.00GB"; anything larger stays in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
