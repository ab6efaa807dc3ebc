/*
 * Stand-in for AgentWeb's chrome client (com.just.agentweb.WebChromeClient), which no registry
 * serves: Android's own WebChromeClient under AgentWeb's name.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
