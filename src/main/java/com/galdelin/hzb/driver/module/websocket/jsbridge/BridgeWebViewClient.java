/*
 * Forwards each page start and finish to one OnLoadJSListener, passing only the URL, after
 * WebViewClient's own handling.
 */
package com.galdelin.hzb.driver.module.websocket.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that tells its listener when a page starts and finishes loading.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Required: with a null listener, the first page event throws NullPointerException.
     */
    private final OnLoadJSListener mOnLoadJSListener;

    public BridgeWebViewClient(OnLoadJSListener onLoadJSListener) {
        mOnLoadJSListener = onLoadJSListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Fires before the page content loads, so a listener can act on the address alone.
        mOnLoadJSListener.onLoadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mOnLoadJSListener.onLoadFinished(url);
    }

    public interface OnLoadJSListener {

        void onLoadStart(String url);

        void onLoadFinished(String url);
    }
}
