/*
 * Logs out locally by deleting the stored token and profile keys and setting isFirstLogin back to
 * true; no server call is made.
 */
package app.login

import app.core.AppGlobals

/**
 * Ends the login session: drops the token and the user's details, so the next request goes out
 * without a token and the login-gated screens ask for login again.
 */
object LoginHelper {
    @JvmStatic
    fun clearLoginState() {
        for (key in arrayOf("userJwtToken", "userInfoNickName", "userInfoAvatar", "userInfoPhone")) {
            AppGlobals.mmkvPrefs.remove(key)
        }
        AppGlobals.mmkvPrefs.put("isFirstLogin", true)
    }
}
