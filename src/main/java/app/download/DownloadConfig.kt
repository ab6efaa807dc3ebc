/*
 * Computes where a courseware file lives, so the download and open steps agree on one path.
 */
package app.download

import android.content.Context
import android.os.Environment

import com.jalrenia.common.entity.CourseWareInfo

import java.io.File

/**
 * Where courseware downloads are stored: getParentDir + getFileName is the full path.
 */
object DownloadConfig {

    /** The courseware folder in the app's external downloads folder (internal files when there is none), ending in "/". */
    fun getParentDir(context: Context): String {
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, "courseware")
        // Runs on every call; an existing folder is left as it is.
        dir.mkdirs()
        // The trailing separator lets callers append getFileName directly, e.g. parent dir +
        // "a.pdf".
        return dir.absolutePath + File.separator
    }

    /** Title plus extension, e.g. "第一章.pdf". */
    fun getFileName(info: CourseWareInfo): String = "${info.name}.${info.type}"
}
