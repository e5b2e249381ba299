/*
 * Opens the map screen for JavaScript and hands the chosen place back through a one-shot callback.
 * The call registers a listener on the current MainActivity under the key "map_result", then
 * starts the map activity. When that listener receives a NativeModel, it passes latitude and
 * longitude as strings, then province, city, district and address, and unregisters itself.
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

public class ShopAddressSelected extends ReactContextBaseJavaModule {

    public static final String listener_key_map = "map_result";

    ReactContext rc;

    public ShopAddressSelected(ReactApplicationContext reactContext) {
        super(reactContext);
        this.rc = reactContext;
    }

    @Override
    public String getName() {
        return "SelectShopAddress";
    }

    @ReactMethod
    public void pushToSelectShopAddressPage(final Callback callback) {
        DebugLog.w("scan_code", "点击选择地图地址");

        // The current activity must be a MainActivity for this cast; if there is no current
        // activity, nothing is opened and the callback is never invoked.
        final MainActivity currentActivity = (MainActivity) getCurrentActivity();

        if (currentActivity != null) {
            // Registered before the map is started so that the result finds a listener waiting.
            currentActivity.addNativeListener(listener_key_map, new OnNativeDataConfigAndBackListener() {

                @Override
                public void nativeDataBack(NativeModel model) {
                    DebugLog.d("map_code", " " + model.city()
                            + " " + model.district() + "map: " + model.province()
                            + " " + model.address()
                            + model.latlng().toString());


                   callback.invoke(model.latlng().getLatitude()+"",  model.latlng().getLongitude()+"", model.province(), model.city(), model.district(), model.address());
                   currentActivity.removeNativeListener(listener_key_map);

                }
            });
            ActivitySwitcher.toMap(currentActivity);
        }
    }


}
