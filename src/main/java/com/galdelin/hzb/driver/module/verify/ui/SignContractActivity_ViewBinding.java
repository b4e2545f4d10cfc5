/*
 * Connects SignContractActivity to its layout: the constructor finds the web view and success
 * layout by id, stores them in the activity's fields and attaches a debounced click listener on
 * btn_back that calls backAction. unbind undoes this in reverse, clearing the fields and the
 * listener before the base class unbinds.
 */
package com.galdelin.hzb.driver.module.verify.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdelin.hzb.driver.R;
import com.galdelin.hzb.driver.common.view.ProgressWebView;
import com.galdelin.hzb.driver.module.base.ui.BaseToolbarActivity_ViewBinding;

public class SignContractActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private SignContractActivity target;

    private View backButton;

    public SignContractActivity_ViewBinding(SignContractActivity target) {
        // Without an explicit root, the window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public SignContractActivity_ViewBinding(final SignContractActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ProgressWebView.class);
        target.mSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'mSuccessLayout'", LinearLayout.class);
        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'backAction'");
        // A debouncing listener drops repeat taps that come in quick succession, so back() is not
        // triggered twice by one double tap.
        this.backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.backAction();
            }
        });
    }

    @Override
    public void unbind() {
        SignContractActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mSuccessLayout = null;

        this.backButton.setOnClickListener(null);
        this.backButton = null;

        super.unbind();
    }
}
