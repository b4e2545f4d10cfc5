package com.galdelin.hzb.driver.common.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The modal loading dialog: one at a time, shown over an activity until stopLoading.
 */
public class CustomProgressDialog {

    private static ProgressDialog sDialog;

    public static void showLoading(Activity activity) {
        stopLoading();
        sDialog = ProgressDialog.show(activity, null, "加载中…", true, false);
    }

    public static void stopLoading() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
