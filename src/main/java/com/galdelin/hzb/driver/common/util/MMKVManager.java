package com.galdelin.hzb.driver.common.util;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store, opened by App.
 */
public class MMKVManager {

    public static MMKV get() {
        return MMKV.defaultMMKV();
    }
}
