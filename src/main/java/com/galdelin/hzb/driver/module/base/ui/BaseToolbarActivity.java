/*
 * Shared screen setup, with the binding released again in onDestroy. Subclasses supply the layout
 * id, the view and data steps, and a presenter.
 */
package com.galdelin.hzb.driver.module.base.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdelin.hzb.driver.module.base.presenter.BasePresenter;

/**
 * Base of the screens: sets the layout, binds its views (the screen's *_ViewBinding), then runs
 * initView and initData.
 */
public abstract class BaseToolbarActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the bound views exist; initView and initData can
        // then rely on them.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mUnbinder is only set in onCreate, so this relies on onCreate having run first.
        mUnbinder.unbind();
        super.onDestroy();
    }

    protected void initToolBar(String title) {
        // Sets only the activity title; no toolbar view is touched.
        setTitle(title);
    }

    protected void back() {
        finish();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract void initData();

    protected abstract BasePresenter getPresenter();
}
