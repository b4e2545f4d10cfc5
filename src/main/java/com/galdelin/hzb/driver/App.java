package com.galdelin.hzb.driver;

import android.app.Application;

import com.tencent.mmkv.MMKV;

/**
 * The application: opens the MMKV store that MMKVManager hands out.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
    }
}
