package com.jalrenia.login

import com.jalrenia.JalreNiaApp

/**
 * 登录模块
 */
class LoginApp : JalreNiaApp() {

}
