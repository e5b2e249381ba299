/*
 * Lets JavaScript, through the module named ScanCode, open the scanner and get the scanned text
 * back. pushToScanCodePage registers a one-time listener on MainActivity under listener_key_scan
 * before opening the scan screen. When native data comes back, the listener answers the JS
 * callback with model.scanCode() and removes itself.
 */
package com.lanvetor.hxshopclient.nativemodule;

import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.nativedata.NativeModel;
import com.lanvetor.hxshopclient.nativedata.OnNativeDataConfigAndBackListener;
import com.lanvetor.hxshopclient.util.ActivitySwitcher;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hxqc.util.DebugLog;

public class ScanCodeSelected extends ReactContextBaseJavaModule {

    public static final String listener_key_scan = "scan_result";

    ReactContext rc;

    public ScanCodeSelected(ReactApplicationContext reactContext) {
        super(reactContext);
        this.rc = reactContext;
    }

    @Override
    public String getName() {
        return "ScanCode";
    }

    @ReactMethod
    public void pushToScanCodePage(final Callback callback) {
        DebugLog.w("scan_code", "点击扫码");

        // The cast assumes the current activity is a MainActivity; when there is no activity,
        // nothing is opened and the callback is never invoked.
        final MainActivity currentActivity = (MainActivity) getCurrentActivity();

        if (currentActivity != null) {
            currentActivity.addNativeListener(listener_key_scan, new OnNativeDataConfigAndBackListener() {

                @Override
                public void nativeDataBack(NativeModel model) {
                    DebugLog.d("scan_code", "scan: " + model.scanCode());
                    callback.invoke(model.scanCode());
                    // Removing the listener after answering keeps a later result from invoking
                    // this callback a second time.
                    currentActivity.removeNativeListener(listener_key_scan);
                }
            });
            ActivitySwitcher.toScanCode(currentActivity);
        }
    }
}
