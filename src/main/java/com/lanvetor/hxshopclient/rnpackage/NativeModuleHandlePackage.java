/*
 * Builds the native modules the JavaScript side can call. Each new React context gets fresh
 * instances of the seven modules, and each is reachable in JS under the name its getName returns,
 * such as ScanCode for ScanCodeSelected.
 */
package com.lanvetor.hxshopclient.rnpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanvetor.hxshopclient.nativemodule.ClickViewLargePic;
import com.lanvetor.hxshopclient.nativemodule.CommonModule;
import com.lanvetor.hxshopclient.nativemodule.NativeApiClient;
import com.lanvetor.hxshopclient.nativemodule.OperateImageCache;
import com.lanvetor.hxshopclient.nativemodule.ScanCodeSelected;
import com.lanvetor.hxshopclient.nativemodule.ShopAddressSelected;
import com.lanvetor.hxshopclient.nativemodule.UmPushMessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供给 JS 的原生模块
 */
public class NativeModuleHandlePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The tests fetch NativeApiClient from the running context, so removing it here breaks
        // AppStartTest and RNApiClientTest.
        modules.add(new NativeApiClient(reactContext));
        modules.add(new ShopAddressSelected(reactContext));
        modules.add(new ScanCodeSelected(reactContext));
        modules.add(new ClickViewLargePic(reactContext));
        modules.add(new OperateImageCache(reactContext));
        modules.add(new CommonModule(reactContext));
        modules.add(new UmPushMessageHelper(reactContext));
        return modules;
    }
}
