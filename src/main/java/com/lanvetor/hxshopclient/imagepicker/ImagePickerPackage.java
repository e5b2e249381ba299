/*
 * Registers the gallery picker with React Native: each new React context gets a fresh
 * ImagePickerModule, which then hooks itself into activity results.
 */
package com.lanvetor.hxshopclient.imagepicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图
 */
public class ImagePickerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ImagePickerModule(reactContext));
        return modules;
    }
}
