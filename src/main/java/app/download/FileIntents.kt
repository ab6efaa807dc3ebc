/*
 * Builds ACTION_VIEW intents for local files; each public method fixes one MIME type and defers to
 * viewIntent.
 */
package app.download

import android.content.Intent

import androidx.core.content.FileProvider

import app.util.ContextUtils

import java.io.File

/**
 * "Open with" intents for downloaded files, shared through DataFileProvider (authority
 * "<packageName>.fileprovider"). Each returns null when the file does not exist.
 */
object FileIntents {

    fun getWordFileIntent(path: String) = viewIntent(path, "application/msword")

    fun getExcelFileIntent(path: String) = viewIntent(path, "application/vnd.ms-excel")

    fun getPptFileIntent(path: String) = viewIntent(path, "application/vnd.ms-powerpoint")

    fun getTextFileIntent(path: String) = viewIntent(path, "text/plain")

    fun getPdfFileIntent(path: String) = viewIntent(path, "application/pdf")

    private fun viewIntent(path: String, mimeType: String): Intent? {
        val file = File(path)
        if (!file.exists()) return null
        // Only the package name is taken from this context, to form the authority string.
        val context = ContextUtils.getContext()
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        // The read grant lets the app that handles the intent open this content URI.
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
