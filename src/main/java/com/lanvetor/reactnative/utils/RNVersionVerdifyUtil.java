/*
 * Records in the rn_bundle preferences which downloaded bundle version is installed and under
 * which app versionCode. verdifyLocalVersion accepts the download only if a version was saved, the
 * app's versionCode has not changed since, and the bundle file sits in the app's files directory.
 */
package com.lanvetor.reactnative.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 本地 js bundle 版本检查：下载的 bundle 只在记录它的 app 版本下有效
 */
public class RNVersionVerdifyUtil {

    /**
     * 下载的 bundle 文件名（更新包解压后得到）
     */
    public static final String BUNDLE_NAME = "home.android.js";

    private final Context context;
    private final SharedPreferences sp;

    public RNVersionVerdifyUtil(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences("rn_bundle", Context.MODE_PRIVATE);
    }

    /**
     * 已下载的 bundle 版本，没有时为 0
     */
    public int getLocalVersion() {
        return sp.getInt("version", 0);
    }

    /**
     * 记录下载的 bundle 版本以及当前 app 的 versionCode
     */
    public void saveLocalVersion(int version) {
        // commit writes synchronously, so both values are stored before checkVersion logs success.
        sp.edit().putInt("version", version).putInt("versionCode", getAppVersionCode()).commit();
    }

    /**
     * 下载的 bundle 在当前 app 版本下记录过，且文件存在
     */
    public boolean verdifyLocalVersion() {
        // Example: a bundle saved under versionCode 5 fails this check once the app is at
        // versionCode 6.
        return getLocalVersion() > 0
                && sp.getInt("versionCode", -1) == getAppVersionCode()
                && new File(context.getFilesDir(), BUNDLE_NAME).isFile();
    }

    private int getAppVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
