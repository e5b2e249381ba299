/*
 * Forwards push messages from the shared UmMessageHelper to JavaScript as device events. The
 * constructor registers this module as that helper's listener. Each postUmMsg call wraps the text
 * under the key "um_msg" and emits it as an "UMMessage" event, which JavaScript subscribes to by
 * that name.
 */
package com.lanvetor.hxshopclient.nativemodule;

import com.lanvetor.hxshopclient.controler.UmMessageHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hxqc.util.DebugLog;

public class UmPushMessageHelper extends ReactContextBaseJavaModule implements UmMessageHelper.PostMessageToJS {

    ReactContext rc;

    private final UmMessageHelper helper;

    public UmPushMessageHelper(ReactApplicationContext reactContext) {
        super(reactContext);
        this.rc = reactContext;
        helper = UmMessageHelper.getInstance();
        helper.setListener(this);
    }

    @Override
    public String getName() {
        return "UMMessageHandle";
    }

    /**
     * Emits through the JS-side RCTDeviceEventEmitter of the context kept from construction, so
     * JavaScript listeners registered for eventName receive params.
     */
    private void sendEvent(String eventName, WritableMap params) {
        rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit
                        (eventName, params);
    }

    @Override
    public void postUmMsg(String msg) {
        DebugLog.i("um_test", msg);
        WritableMap params = Arguments.createMap();
        params.putString("um_msg", msg);
        sendEvent("UMMessage", params);
    }
}
