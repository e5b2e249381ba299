/*
 * Binds and unbinds this device at hostUrl + "/Device". bondDevice POSTs the login token, the
 * saved device token and the OS details, while unbondDevice PUTs only the two tokens. Both build a
 * JSON string and reuse BaseApiClient, which flattens it again and may encrypt it with sk.
 */
package com.lanvetor.hxshopclient.api;

import android.content.Context;
import android.os.Build;

import com.lanvetor.hxshopclient.controler.ShopInfoHelper;
import com.hxqc.util.JSONUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceApiClient extends BaseApiClient {
    Context context;
    BaseSP sp;

    public DeviceApiClient(Context mContext) {
        super(mContext);
        context = mContext;
        sp = new BaseSP(mContext);
    }

    public void bondDevice(String sk, String hostUrl, BaseShopStringHttpCallBack callBack) {
        String url = hostUrl + "/Device";

        Map<String, String> params = new HashMap<>();

        params.put("token", ShopInfoHelper.getInstance().getToken(context));
        // Read from BaseSP; it is null if updateDeviceToken has never been called.
        params.put("deviceToken", sp.getDeviceToken(context));//设备号

        params.put("os", "Android");//设备类型
        params.put("osVersion", "Android" + Build.VERSION.RELEASE);//系统版本
        params.put("deviceName", Build.MODEL);//设备名称

        String jstr = JSONUtils.toJson(params);
        super.rnRequestPost(sk, url, jstr, callBack);
    }


    public void unbondDevice(String sk, String hostUrl, BaseShopStringHttpCallBack callBack) {
        String url = hostUrl + "/Device";

        Map<String, String> params = new HashMap<>();

        // paramsAddDeviceType also adds the token again when it is non-empty.
        params.put("token", ShopInfoHelper.getInstance().getToken(context));
        params.put("deviceToken", sp.getDeviceToken(context));

        String jstr = JSONUtils.toJson(params);

        super.rnRequestPut(sk, url, jstr, callBack);
    }
}
