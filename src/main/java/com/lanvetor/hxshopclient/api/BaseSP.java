/*
 * Keeps one private preferences file open and stores the device token in it under "deviceToken".
 */
package com.lanvetor.hxshopclient.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础 SP
 */
public class BaseSP {
    /**
     * 获取 SharedPreferences
     */
    protected SharedPreferences shared = null;

    /**
     * 获取 ShopSharedPreferences
     *
     * @param c
     * @return
     */
    public SharedPreferences getSharedPreferences(Context c) {
        // The constructor already sets shared, so this lazy branch runs only if shared has been
        // set back to null.
        if (shared == null) {
            shared = c.getSharedPreferences("com.hxqc.shopclient", Context.MODE_PRIVATE);
        }
        return shared;
    }

    public BaseSP(Context context) {
        shared = context.getSharedPreferences("com.hxqc.shopclient", Context.MODE_PRIVATE);
    }

    /**
     * 获取sp 中设备号
     *
     * @param context
     * @return
     */
    public String getDeviceToken(Context context) {
        // Returns null when no token has ever been saved.
        return getSharedPreferences(context.getApplicationContext()).getString("deviceToken", null);
    }

    /**
     * 更新sp 中的设备号
     *
     * @param context
     * @param dt
     */
    public void updateDeviceToken(Context context, String dt) {
        // apply() writes to disk asynchronously, so the new value is visible in memory at once but
        // may not be saved yet.
        getSharedPreferences(context).edit().putString("deviceToken", dt).apply();
    }
}
