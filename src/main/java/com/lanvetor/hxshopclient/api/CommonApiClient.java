/*
 * Public wrappers that expose BaseApiClient's protected request methods unchanged. skey is the
 * DES3 key used when parameter encryption is on.
 */
package com.lanvetor.hxshopclient.api;

import android.content.Context;

public class CommonApiClient extends BaseApiClient {
    public CommonApiClient(Context mContext) {
        super(mContext);
    }

    public void rnGet(String skey, String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {
        super.rnRequestGet(skey, Url, jsonStr, callBack);
    }

    /**
     * FileURL is the local file path, and requestType becomes the multipart field name for the
     * file.
     */
    public void rnPostFile(String skey, String Url, String FileURL, String jsonStr, String requestType, BaseShopStringHttpCallBack callBack) {
        super.uploadImage(skey, Url, FileURL, jsonStr, requestType, callBack);
    }

    public void rnPost(String skey, String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {
        super.rnRequestPost(skey, Url, jsonStr, callBack);
    }

    public void rnPut(String skey, String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {
        // The parameters go in the raw request body, not in the URL.
        super.rnRequestPut(skey, Url, jsonStr, callBack);
    }

    public void rnDelete(String skey, String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {
        // The parameters go in the URL query string.
        super.rnRequestDelete(skey, Url, jsonStr, callBack);
    }
}
