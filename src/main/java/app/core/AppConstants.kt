/*
 * Supplies the server base URLs and fixed app texts; each URL is a getter over one root, so a
 * changed root shows up on the next read.
 */
package app.core

/**
 * App texts and server addresses. The server is a setting: the system property "jalrenia.server"
 * (a base URL ending with "/") points every address at it; it is read at each use.
 */
object AppConstants {
    private val SERVER: String get() = System.getProperty("jalrenia.server", "http://api.jalrenia.example/")

    /** Base URL of the app's API (paths are "api/…"). */
    val BASE_URL: String get() = SERVER

    /** Base URL of the question-bank API. */
    val TEST_SERVER_URL: String get() = SERVER + "qb/"

    /** Mobile web page that shares point at. */
    val MOBILE_WEB_BASE_URL: String get() = SERVER + "m/"

    const val APP_NAME = "JalreNia"
    const val APP_SLOGAN = "随时随地，在线学习"
    const val UNICORN_APP_KEY = "YOUR_UNICORN_APP_KEY"
}
