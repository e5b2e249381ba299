/*
 * Hosts the React Native screen and passes native results back to it. Loading dialogs are driven
 * by messages posted to mHandler, and getPackages registers the native packages. Umeng analytics
 * sessions are started and stopped in onResume and onPause. A scan or map pick comes back through
 * onActivityResult, which wraps the returned extra in a model and hands it to the listener
 * registered under "scan_result" or "map_result"; if no listener has that tag, the result is
 * dropped.
 */
package com.lanvetor.hxshopclient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvetor.hxshopclient.imagepicker.ImagePickerPackage;
import com.lanvetor.hxshopclient.model.AddressModel;
import com.lanvetor.hxshopclient.model.ScanModel;
import com.lanvetor.hxshopclient.nativedata.OnNativeDataConfigAndBackListener;
import com.lanvetor.hxshopclient.rnpackage.NativeModuleHandlePackage;
import com.lanvetor.hxshopclient.util.ActivitySwitcher;
import com.lanvetor.hxshopclient.util.umpush.CustomMessageHanler;
import com.lanvetor.reactnative.activity.BaseReactNativeActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.hxqc.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MainActivity extends BaseReactNativeActivity {
    /**
     * Message codes: 10 shows a text loading whose text is msg.obj, which must be a String; 20
     * shows an image loading; 1 dismisses the loading; 0 only logs. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                showTextLoading((String) msg.obj);
            } else if (msg.what == 20) {
                showImgLoading();
            } else if (msg.what == 1) {
                dismissLoading();
            } else if (msg.what == 0) {
                DebugLog.i("test", "无loading");
            }
            return false;
        }
    });

    /**
     * Listeners are keyed by tag. Adding under a tag that is already in use replaces the earlier
     * listener, and a tag that has been removed gets no callbacks.
     */
    Map<String, OnNativeDataConfigAndBackListener> nativeListeners = new HashMap<>();

    public void addNativeListener(String tag, OnNativeDataConfigAndBackListener l) {
        nativeListeners.put(tag, l);
    }

    public void removeNativeListener(String tag) {
        nativeListeners.remove(tag);
    }

    @Override
    protected String getMainComponentName() {
        return "HXShopClient";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The push message extra may be absent; adding "" then logs the text "null" instead of
        // failing.
        String um_msg = getIntent().getStringExtra(CustomMessageHanler.PushMessageTag);
        DebugLog.i("um_msg", um_msg + "");

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new NativeModuleHandlePackage());
        packages.add(new ImagePickerPackage());

        return packages;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        DebugLog.i("test_photo", "首页: " + requestCode);

        // Both branches require RESULT_OK, so a cancelled scan or map pick reaches no listener.
        if (requestCode == ActivitySwitcher.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {

            if (data != null) {
                // 处理扫描结果
                String codedContent = data.getStringExtra("codedContent");
                DebugLog.i("scan_code", "解码结果： \n" + codedContent);

                ScanModel scanModel = new ScanModel();
                scanModel.code = codedContent;

                if (nativeListeners.containsKey("scan_result"))
                    nativeListeners.get("scan_result").nativeDataBack(scanModel);
            }
        } else if (requestCode == ActivitySwitcher.REQUEST_CODE_MAP && resultCode == RESULT_OK) {

            if (data != null) {

                AddressModel addressModel = data.getParcelableExtra("map_data");

                if (nativeListeners.containsKey("map_result"))
                    nativeListeners.get("map_result").nativeDataBack(
                            addressModel);

            }
        }
    }
}
