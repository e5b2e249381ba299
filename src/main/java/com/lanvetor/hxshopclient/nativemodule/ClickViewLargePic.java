package com.lanvetor.hxshopclient.nativemodule;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;
import com.hxqc.photolib.model.ImageModel;
import com.hxqc.photolib.util.BaseActivitySwitch;
import com.hxqc.util.DebugLog;
import com.hxqc.util.JSONUtils;

import java.util.ArrayList;

/**
 * Exposed to JavaScript as "ClickViewLargePic".
 */
public class ClickViewLargePic extends ReactContextBaseJavaModule {


    ReactContext context;

    public ClickViewLargePic(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "ClickViewLargePic";
    }

    /**
     * listPhotoString is a JSON array of remote URLs or local paths, and tappedPhoto is the tapped
     * entry. The viewer opens at tappedPhoto's position, or at 0 if nothing matches.
     */
    @ReactMethod
    public void clickToViewLargePic(String listPhotoString, String tappedPhoto) {
        DebugLog.w("scan_code", "点击打开大图");
        DebugLog.w("scan_code", listPhotoString);
        DebugLog.w("scan_code", tappedPhoto);
        ArrayList<Object> photoPath = JSONUtils
                .fromJson(listPhotoString, new TypeToken<ArrayList<Object>>() {
                });
        int currentPosition = 0;
        // index within models, which skips empty entries
        int modelIndex = 0;
        String currentUrl = "";
        ArrayList<ImageModel> models = new ArrayList<>();
        for (int i = 0; i < photoPath.size(); i++) {
            currentUrl = photoPath.get(i).toString();
            DebugLog.w("scan_code", currentUrl);
            if (!TextUtils.isEmpty(currentUrl)) {
                if (currentUrl.contains("http")) {
                    models.add(new ImageModel(currentUrl, currentUrl));
                    // If several entries equal tappedPhoto, the last match wins.
                    if (tappedPhoto.equals(currentUrl)) {//因为是链接直接用原来的currentUrl进行比较
                        currentPosition = modelIndex;
                        DebugLog.w("scan_code", i + " --东西：" + currentUrl);
                    }
                } else {
                    currentUrl = "file://" + currentUrl;
                    models.add(new ImageModel(currentUrl, currentUrl));
                    // Compares the raw entry, not the prefixed currentUrl, so tappedPhoto must be the
                    // plain path as it appears in the list.
                    if (tappedPhoto.equals(photoPath.get(i).toString())) {//如果是本地地址
                        currentPosition = modelIndex;
                        DebugLog.w("scan_code", i + " --东西：" + currentUrl);
                    }
                }
                // Example: ["", "/p/1.jpg", "/p/2.jpg"] with tappedPhoto "/p/2.jpg" matches at i = 2 but
                // gives position 1.
                modelIndex++;
            }
        }
        BaseActivitySwitch.toViewLagerPic(currentPosition, models, context, null);
    }
}
