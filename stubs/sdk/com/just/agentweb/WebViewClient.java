/*
 * Stand-in for AgentWeb's view client (com.just.agentweb.WebViewClient), which no registry
 * serves: Android's own WebViewClient under AgentWeb's name.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
