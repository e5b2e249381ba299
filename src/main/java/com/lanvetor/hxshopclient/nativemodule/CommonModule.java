/*
 * Registers a React Native module whose only JavaScript-callable method, e, ends the whole app
 * process at once through System.exit(0).
 */
package com.lanvetor.hxshopclient.nativemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CommonModule extends ReactContextBaseJavaModule {

    ReactContext context;

    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this name, not by the class name.
        return "CommonHelper";
    }

    @ReactMethod
    public void e() {
        System.exit(0);
    }

}
