/*
 * File checks that accept null: a null file never exists and is never deleted.
 */
package app.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Deletes the file; true when it is gone afterwards, including when it was not there.
     */
    public static boolean delete(File file) {
        // A directory that still has entries fails File.delete, so the result is false.
        return file != null && (!file.exists() || file.delete());
    }
}
