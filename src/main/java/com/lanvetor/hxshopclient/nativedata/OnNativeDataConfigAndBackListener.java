/*
 * Single callback through which a NativeModel is handed back.
 */
package com.lanvetor.hxshopclient.nativedata;

public interface OnNativeDataConfigAndBackListener {
    void nativeDataBack(NativeModel model);
}
