/*
 * Stand-in for AgentWeb (com.just.agentweb.AgentWeb), which no registry serves: only the calls this
 * app makes, over Android's own WebView. The builder puts a WebView into the given parent with the
 * given clients; go loads the address; back steps through the page history.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final WebView mWebView;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(WebView webView) {
        mWebView = webView;
        mWebLifeCycle = new WebLifeCycle(webView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** Goes one page back; false when there is no earlier page. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public static class Builder {
        private final WebView mWebView;

        Builder(Activity activity) {
            // The WebView keeps Android's default settings, so JavaScript stays off, whereas
            // AgentWeb's default settings turn it on.
            mWebView = new WebView(activity);
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            parent.addView(mWebView, params);
            return this;
        }

        /** The progress indicator is not drawn here. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            mWebView.setWebChromeClient(client);
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            mWebView.setWebViewClient(client);
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(mWebView);
        }
    }

    public static class WebLifeCycle {
        private final WebView mWebView;

        WebLifeCycle(WebView webView) {
            mWebView = webView;
        }

        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            mWebView.destroy();
        }
    }
}
