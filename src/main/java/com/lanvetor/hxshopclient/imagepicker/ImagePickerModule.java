/*
 * Exposes to JavaScript a one-shot gallery picker. launchImageLibrary keeps the callback and opens
 * the system picker. onActivityResult, registered in the constructor, then answers that callback
 * once, with (null, path) or with an error message. The pending callback in mCallback is the only
 * shared state: a second launch before a result replaces it, so the earlier caller is never
 * answered. getPath turns the returned content URI into a file path when the media store has one.
 */
package com.lanvetor.hxshopclient.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 从系统相册选一张图片，回调 (null, 图片路径)，取消时回调错误信息
 */
public class ImagePickerModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Marks this module's picker result so onActivityResult can ignore results meant for other
     * requests.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 201;

    private Callback mCallback;

    public ImagePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration onActivityResult is never called and the callback stays
        // pending.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ImagePicker";
    }

    @ReactMethod
    public void launchImageLibrary(Callback callback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            callback.invoke("无法打开相册");
            return;
        }
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        currentActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE || mCallback == null) {
            return;
        }
        // Cleared before invoking, because a bridge callback may be invoked only once and later
        // results with the same code must not reach it again.
        Callback callback = mCallback;
        mCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.invoke(null, getPath(data.getData()));
        } else {
            callback.invoke("取消选择图片");
        }
    }

    private String getPath(Uri uri) {
        String path = null;
        Cursor cursor = getReactApplicationContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Falls back to the URI's own string when the query gives no cursor, no row or a null
        // path.
        return path != null ? path : uri.toString();
    }
}
