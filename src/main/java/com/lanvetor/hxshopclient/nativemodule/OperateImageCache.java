/*
 * Lets JavaScript read and clear the images in the device's MediaStore album whose display name is
 * "Pictures", through ImageUtils, answering each call once through its callback.
 */
package com.lanvetor.hxshopclient.nativemodule;

import com.lanvetor.hxshopclient.util.img.ImageUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/*
*  存储相册的相关操作
* */
public class OperateImageCache extends ReactContextBaseJavaModule {

    ReactContext rc;

    public OperateImageCache(ReactApplicationContext reactContext) {
        super(reactContext);
        this.rc = reactContext;
    }

    @Override
    public String getName() {
        return "OperateImageCache";
    }

    @ReactMethod
    // 获取缓存大小 String
    public void getImageCacheSize(Callback callback) {
        try {
            // Receives the formatted size, e.g. "4.88KB"; an empty album yields " ", a total under
            // 1 KB yields "", and any exception also yields "".
            callback.invoke(ImageUtils.getTotalCacheSize(rc.getApplicationContext(),"Pictures"));
        } catch (Exception e) {
            callback.invoke("");
            e.printStackTrace();
        }
    }

    @ReactMethod
    // 清除图片缓存
    public void clearImageCache(Callback callback) {
        try {
            ImageUtils.clearAllCache(rc.getApplicationContext(),"Pictures");
            // Reports "1" once the delete loop finishes, or "0" if it threw.
            callback.invoke("1");
        } catch (Exception e) {
            callback.invoke("0");
            e.printStackTrace();
        }
    }
}
