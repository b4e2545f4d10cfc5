/*
 * Starts the face-scan screen with its URL as an intent extra. initData then loads that URL into a
 * JavaScript-enabled WebView whose page events reach WalletFaceScanLoadListener through
 * BridgeWebViewClient. The screen needs no view setup and has no presenter.
 */
package com.galdelin.hzb.driver.module.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galdelin.hzb.driver.R;
import com.galdelin.hzb.driver.module.base.presenter.BasePresenter;
import com.galdelin.hzb.driver.module.base.ui.BaseToolbarActivity;
import com.galdelin.hzb.driver.module.websocket.jsbridge.BridgeWebViewClient;

/**
 * The wallet's face-scan screen: shows the face-scan web flow, whose outcome
 * WalletFaceScanLoadListener reads from the pages it loads.
 */
public class WalletFaceScanActivity extends BaseToolbarActivity {

    public static final String URL = "url";

    public static void runActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WalletFaceScanActivity.class);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
        // The platform requires this call right after startActivity for the slide animation to
        // apply to that start.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void initData() {
        initToolBar("人脸识别");
        // initData runs after the layout is set and bound, so the webview id is already in the
        // view tree.
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first page's start and finish already reach the
        // listener.
        webView.setWebViewClient(new BridgeWebViewClient(new WalletFaceScanLoadListener(this)));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_face_scan;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
