/*
 * Stand-in for Tencent's MMKV, whose native library runs on devices only: it keeps the values for
 * real, in the app's SharedPreferences. Only the members that the app calls are here.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static SharedPreferences sPreferences;

    public static void initialize(Context context) {
        sPreferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static MMKV defaultMMKV() {
        return new MMKV();
    }

    public boolean encode(String key, boolean value) {
        return sPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return sPreferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return sPreferences.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return sPreferences.getBoolean(key, defaultValue);
    }

    public String decodeString(String key) {
        return sPreferences.getString(key, null);
    }

    public int decodeInt(String key) {
        return sPreferences.getInt(key, 0);
    }
}
