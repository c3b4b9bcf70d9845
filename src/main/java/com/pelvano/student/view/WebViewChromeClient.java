/*
 * Passes page-load progress updates unchanged to the default WebChromeClient handling, keeping a
 * reference to the MyWebView it was built for.
 */
package com.pelvano.student.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient
{
    final MyWebView webView;

    WebViewChromeClient(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
    }
}
