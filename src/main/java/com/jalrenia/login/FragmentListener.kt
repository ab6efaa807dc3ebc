/*
 * Callback through which a login fragment hands the entered phone, password and code to its host.
 */
package com.jalrenia.login

interface FragmentListener {

    fun onLoginFragment(
        phone: String,
        pwd: String,
        code: String
    )
}
