/*
 * An AgentWeb WebViewClient that adds nothing to its parent's behavior.
 */
package com.jalrenia.sdgbjy.activity

import com.just.agentweb.WebViewClient

class IntroWithWebViewClient : WebViewClient() {

}
