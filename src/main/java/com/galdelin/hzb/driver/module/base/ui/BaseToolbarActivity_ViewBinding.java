package com.galdelin.hzb.driver.module.base.ui;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseToolbarActivity, whose bar is the action bar: it binds no view.
 */
public class BaseToolbarActivity_ViewBinding implements Unbinder {
    private BaseToolbarActivity target;

    public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
