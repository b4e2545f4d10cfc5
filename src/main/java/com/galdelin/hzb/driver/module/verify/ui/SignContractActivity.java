/*
 * Shows a contract or license-agreement page for the current driver inside a web view. initData
 * reads the document type from the launch intent, and the signed flag and transport type from MMKV
 * storage, then picks one of five request methods. Each method enqueues a call through MKClient
 * and, on success, hides the success layout, shows the web view and passes the returned URL to
 * initWebView. Every callback returns early once the activity is finishing, so no view or dialog
 * is touched after the screen starts closing.
 */
package com.galdelin.hzb.driver.module.verify.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdelin.hzb.driver.R;
import com.galdelin.hzb.driver.common.dialog.CustomProgressDialog;
import com.galdelin.hzb.driver.common.http.MKCallback;
import com.galdelin.hzb.driver.common.http.MKClient;
import com.galdelin.hzb.driver.common.util.MMKVManager;
import com.galdelin.hzb.driver.common.util.ToastUtil;
import com.galdelin.hzb.driver.common.view.ProgressWebView;
import com.galdelin.hzb.driver.module.base.presenter.BasePresenter;
import com.galdelin.hzb.driver.module.base.ui.BaseToolbarActivity;
import com.galdelin.hzb.driver.module.verify.bean.StartSignContractPOJO;

public class SignContractActivity extends BaseToolbarActivity {

    /**
     * Intent extra key for the document type; initData treats 4 as the contract and 10 as the
     * license agreement.
     */
    public static final String CONTACT_TYPE = "contactType";

    @BindView(R.id.webview)
    ProgressWebView mWebView;

    @BindView(R.id.ll_success)
    LinearLayout mSuccessLayout;
    /**
     * Loaded from the MMKV key "is_sign_contract" in initData; true means the existing contract
     * URL is fetched instead of starting a new signing.
     */
    private boolean mIsSign = false;
    int contactType;

    /**
     * Puts the type into the CONTACT_TYPE extra and starts this screen, then applies a
     * right-in/left-out slide right after startActivity so the transition animates the launch.
     */
    public static void runActivity(Activity activity, int contactType) {
        Intent intent = new Intent(activity, SignContractActivity.class);
        intent.putExtra(CONTACT_TYPE, contactType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void initData() {
        // A missing extra falls back to 4, so a launch without the extra opens the contract flow.
        contactType = getIntent().getIntExtra(CONTACT_TYPE, 4);
        mIsSign = MMKVManager.get().decodeBool("is_sign_contract", false);
        String transportType = MMKVManager.get().decodeString("transport_type");
        initToolBar("签订合同");
        // Routing: with type 4, a signed driver gets getContractUrl for transport "1" or
        // getContractUrlShip for "2", and an unsigned one gets startSignContract or
        // startSignContractShip. Type 10 goes to signLicenseAgreement. Any other type, or a
        // transport type other than "1" or "2", sends no request and leaves the layout as
        // inflated.
        if (4 == contactType) {
            if (mIsSign) {
                if (transportType.equals("1")) {
                    getContractUrl();
                } else if (transportType.equals("2")) {
                    getContractUrlShip();
                }
            } else {
                if (transportType.equals("1")) {
                    startSignContract();
                } else if (transportType.equals("2")) {
                    startSignContractShip();
                }
            }
        } else if (10 == contactType) {
            signLicenseAgreement();
        }
    }

    /**
     * Wired to btn_back by the generated binding class; hands off to back() from the base
     * activity.
     */
    @OnClick(R.id.btn_back)
    void backAction() {
        back();
    }

    /**
     * 开启签约合同
     */
    private void startSignContract() {
        // The loading dialog stays up until onComplete calls stopLoading.
        CustomProgressDialog.showLoading(this);
        int driverId = MMKVManager.get().decodeInt("driver_id");
        MKClient.getDownloadService()
                .startSignContract(TAG, driverId)
                .enqueue(new MKCallback<StartSignContractPOJO>() {
                    @Override
                    public void onSuccess(StartSignContractPOJO data) {
                        // Skips all UI work once the activity is finishing, since the response can
                        // arrive after the user has left.
                        if (isFinishing()) {
                            return;
                        }
                        // A null body is dropped without a message; onComplete still closes the
                        // dialog.
                        if (data == null) return;
                        mWebView.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.GONE);
                        // getData() holds the page URL to open.
                        initWebView(data.getData());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        // Shows the server's failure message as a short toast; the dialog is
                        // closed separately in onComplete.
                        ToastUtil.showShortToast(SignContractActivity.this, message);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                            return;
                        }
                        // Runs after either onSuccess or onFail, so the dialog is closed in one
                        // place for both outcomes.
                        CustomProgressDialog.stopLoading();
                    }
                });
    }

    /**
     * transport_type 为 2 时，开启签约合同
     */
    private void startSignContractShip() {
        // Same flow as startSignContract, but through startSignContractShip, which also receives
        // the constant 1.
        CustomProgressDialog.showLoading(this);
        int driverId = MMKVManager.get().decodeInt("driver_id");
        MKClient.getDownloadService()
                .startSignContractShip(TAG, driverId, 1)
                .enqueue(new MKCallback<StartSignContractPOJO>() {
                    @Override
                    public void onSuccess(StartSignContractPOJO data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (data == null) return;
                        mWebView.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.GONE);
                        initWebView(data.getData());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showShortToast(SignContractActivity.this, message);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                            return;
                        }
                        CustomProgressDialog.stopLoading();
                    }
                });
    }

    /**
     * Requests the license-agreement page for the stored driver_id and shows it with the same
     * success, failure and completion handling as the contract requests.
     */
    private void signLicenseAgreement() {
        CustomProgressDialog.showLoading(this);
        int driverId = MMKVManager.get().decodeInt("driver_id");
        MKClient.getDownloadService()
                .signLicenseAgreement(TAG, driverId)
                .enqueue(new MKCallback<StartSignContractPOJO>() {
                    @Override
                    public void onSuccess(StartSignContractPOJO data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (data == null) return;
                        mWebView.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.GONE);
                        initWebView(data.getData());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showShortToast(SignContractActivity.this, message);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                            return;
                        }
                        CustomProgressDialog.stopLoading();
                    }
                });
    }

    /**
     * 获取合同URL
     */
    private void getContractUrl() {
        // Fetches the already-signed contract page for the stored driver_id; on success its URL is
        // shown in the web view.
        int driverId = MMKVManager.get().decodeInt("driver_id");
        MKClient.getDownloadService()
                .getContractUrl(TAG, driverId)
                .enqueue(new MKCallback<StartSignContractPOJO>() {
                    @Override
                    public void onSuccess(StartSignContractPOJO data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (data == null) return;
                        mWebView.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.GONE);
                        initWebView(data.getData());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showShortToast(SignContractActivity.this, message);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                            return;
                        }
                        CustomProgressDialog.stopLoading();
                    }
                });
    }

    /**
     * transport_type 为 2 时，获取合同URL
     */
    private void getContractUrlShip() {
        // Ship-transport counterpart of getContractUrl, used when transport_type is "2".
        CustomProgressDialog.showLoading(this);
        int driverId = MMKVManager.get().decodeInt("driver_id");
        MKClient.getDownloadService()
                .getContractUrlShip(TAG, driverId)
                .enqueue(new MKCallback<StartSignContractPOJO>() {
                    @Override
                    public void onSuccess(StartSignContractPOJO data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (data == null) return;
                        mWebView.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.GONE);
                        initWebView(data.getData());
                    }

                    @Override
                    public void onFail(String message, int code) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showShortToast(SignContractActivity.this, message);
                    }

                    @Override
                    public void onComplete() {
                        if (isFinishing()) {
                            return;
                        }
                        CustomProgressDialog.stopLoading();
                    }
                });
    }


    /**
     * Loads the given URL, then configures the shared web view's settings and client. JavaScript
     * and DOM storage are turned on here.
     */
    private void initWebView(String url) {
        Log.d("TAGG", "initWebView url " + url);
        mWebView.loadUrl(url);

        // 设置Web视图
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and
        // scales it down to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // Every load goes to the network, so a newly generated contract page is not served from
        // cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // Fixes text scaling at 100% so the system font-size setting does not change the page
        // layout.
        webSetting.setTextZoom(100);
        // HTTP resources on an HTTPS page are blocked.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens each followed link in this same view; returning true tells WebView the app
                // handled the navigation, so it does not go to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only delegates to the default handler; nothing extra happens when a page
                // finishes.
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Inflated layout; it must contain the webview, ll_success and btn_back ids that the
        // binding class looks up.
        return R.layout.activity_signcontract;
    }

    /**
     * Left empty; this screen's state is set up in initData.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen uses no presenter, so the base activity receives null.
        return null;
    }
}
