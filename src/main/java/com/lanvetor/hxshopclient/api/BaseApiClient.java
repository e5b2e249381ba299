/*
 * Builds and sends the app's HTTP requests through OkHttpUtils for GET, POST, PUT, DELETE and
 * multipart upload. Most calls take a JSON string and flatten it with turnToMap into string pairs.
 * paramsAddDeviceType then adds deviceType and the stored token. The pairs are sent as they are,
 * or, when RNConfig.isEnableEncodeParams is set, as a single "p" parameter holding the joined
 * pairs encrypted with DES3 under the caller's key. feedback and pjmg send the JSON as one
 * "content" value instead. Responses go to the supplied BaseShopStringHttpCallBack.
 */
package com.lanvetor.hxshopclient.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvetor.hxshopclient.controler.ShopInfoHelper;
import com.lanvetor.reactnative.config.RNConfig;
import com.hxqc.security.DES3;
import com.hxqc.util.DebugLog;
import com.hxqc.util.JSONUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApiClient {

    // 连接超时时间
    public static int CONNECTION_TIMEOUT = 120;
    // 读取数据超时时间
    public static int SOCKET_TIMEOUT = 120;


    /**
     * Used only to look up the stored token in paramsAddDeviceType.
     */
    private Context mContext;

    public BaseApiClient(Context mContext) {
        this.mContext = mContext;
    }


    public void feedback(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {

        PostFormBuilder post = OkHttpUtils.post().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");


        Map<String, String> paramsMap = new HashMap<>();
        // The whole JSON string is sent as one "content" value rather than being flattened into
        // fields.
        paramsMap.put("content", jsonStr);
        //添加设备类型以及系统版本
        paramsMap.put("os", "Android");
        paramsMap.put("osVersion", "Android" + Build.VERSION.RELEASE);
        paramsMap.put("deviceName", Build.MODEL);


        post.url(Url);

        DebugLog.w("http_test", Url);
        // In encrypted mode the form carries only "p". deviceType and token are added inside
        // getDESRequestString before encryption, while the plain branch adds them through
        // paramsAddDeviceType.
        if (RNConfig.isEnableEncodeParams) {

            DebugLog.w("http_test", getDESRequestString(type, paramsMap));
            Map<String, String> pMap = new HashMap<>();
            pMap.put("p", getDESRequestString(type, paramsMap));

            post.params(pMap);

        } else {

            post.params(paramsAddDeviceType(paramsMap));
        }

        post.build().execute(callBack);

    }

    /**
     * Same flow as feedback but without the os, osVersion and deviceName fields.
     */
    public void pjmg(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {

        PostFormBuilder post = OkHttpUtils.post().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("content", jsonStr);

        post.url(Url);

        DebugLog.w("http_test", Url);
        if (RNConfig.isEnableEncodeParams) {

            DebugLog.w("http_test", getDESRequestString(type, paramsMap));
            Map<String, String> pMap = new HashMap<>();
            pMap.put("p", getDESRequestString(type, paramsMap));

            post.params(pMap);

        } else {

            post.params(paramsAddDeviceType(paramsMap));
        }

        post.build().execute(callBack);

    }


    /**
     * 上传文件
     *
     * @param type        加密密钥
     * @param Url         请求地址
     * @param FileURl     本地文件路径
     * @param jsonStr     参数 json
     * @param requestType 文件字段名
     * @param callBack
     */
    public void uploadImage(String type, String Url, String FileURl, String jsonStr, String requestType, BaseShopStringHttpCallBack callBack) {


        try {

            // The file name is the last "/"-separated segment; for example, "/sdcard/a/b.jpg"
            // gives "b.jpg".
            String temp[] = FileURl.split("/");
            String fileName = temp[temp.length - 1];


            File f = new File(FileURl);

            Map<String, String> map = turnToMap(jsonStr);

            map = paramsAddDeviceType(map);

            DebugLog.w("http_test", getRequestParamString(map));


            Map<String, String> paramsMap = new HashMap<>();


            // The extra fields travel beside the file as form fields, either plain or as one
            // encrypted "p".
            if (RNConfig.isEnableEncodeParams) {

                DebugLog.w("http_test", getDESRequestString(type, map));
                paramsMap.put("p", getDESRequestString(type, map));

            } else
                paramsMap.putAll(map);

            PostFormBuilder postFormBuilder = OkHttpUtils.post().addFile(requestType, fileName, f);
            postFormBuilder.url(Url)
                    .params(paramsMap).addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android")
                    .build()
                    .execute(callBack);

        } catch (Exception e) {
            // Any failure while building the request, such as a null file path, is only logged
            // here, and the callback is never invoked.
            DebugLog.e("file", "上传文件失败");
            e.printStackTrace();
        }

    }


    /**
     * The parameters are flattened and tagged with deviceType and token. They are then passed
     * either as they are or as the single encrypted "p".
     */
    protected void rnRequestGet(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {


        GetBuilder getBuilder = OkHttpUtils.get().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");


        Map<String, String> map = turnToMap(jsonStr);


        map = paramsAddDeviceType(map);
        DebugLog.w("http_test", getRequestParamString(map));


        Map<String, String> paramsMap = new HashMap<>();

        getBuilder.url(Url);

        DebugLog.w("http_test", Url);
        if (RNConfig.isEnableEncodeParams) {

            DebugLog.w("http_test", getDESRequestString(type, map));
            paramsMap.put("p", getDESRequestString(type, map));


        } else
            paramsMap.putAll(map);


        getBuilder.params(paramsMap);
        getBuilder.build().execute(callBack);


    }

    protected void rnRequestPost(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {


        PostFormBuilder post = OkHttpUtils.post().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");


        Map<String, String> map = turnToMap(jsonStr);


        map = paramsAddDeviceType(map);
        DebugLog.w("http_test", getRequestParamString(map));


        Map<String, String> paramsMap = new HashMap<>();

        post.url(Url);

        DebugLog.w("http_test", Url);
        if (RNConfig.isEnableEncodeParams) {

            DebugLog.w("http_test", getDESRequestString(type, map));
            paramsMap.put("p", getDESRequestString(type, map));


        } else
            paramsMap.putAll(map);


        post.params(paramsMap);
        post.build().execute(callBack);

    }

    protected void rnRequestPut(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {

        String paramsTemp;

        try {
            OtherRequestBuilder put = OkHttpUtils.put().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");

            Map<String, String> map = turnToMap(jsonStr);
            map = paramsAddDeviceType(map);

            // The encrypted string is logged whether or not encryption is enabled. With encryption
            // off, getDESRequestString returns the plain joined pairs.
            DebugLog.w("http_test_put", getDESRequestString(type, map));


            if (RNConfig.isEnableEncodeParams) {

                // PUT sends a hand-built form string as the raw body, so values must be
                // URL-encoded here. For example, a value "a b" becomes "a+b".
                paramsTemp = "p=" + URLEncoder.encode(getDESRequestString(type, map), "UTF-8");

            } else {

                // Values are encoded in place in the map before joining; keys are left unencoded.
                for (Map.Entry<String, String> entry : map.entrySet())
                    entry.setValue(URLEncoder.encode(entry.getValue(), "UTF-8"));
                paramsTemp = getRequestParamString(map);
            }

            DebugLog.w("http_test_put", Url);
            DebugLog.w("http_test_put", paramsTemp);
            put.url(Url).requestBody(paramsTemp).build().execute(callBack);

        } catch (Exception e) {

            DebugLog.e("http_test_put", "rnRequestPut 失败: ");
            e.printStackTrace();
        }


    }


    protected void rnRequestDelete(final String type, final String Url, String jsonStr, BaseShopStringHttpCallBack callBack) {

        String paramsTemp;
        String URL;
        try {
            OtherRequestBuilder delete = OkHttpUtils.delete().addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0 HXMall Android");

            Map<String, String> map = turnToMap(jsonStr);

            map = paramsAddDeviceType(map);

            DebugLog.w("http_test", getDESRequestString(type, map));


            if (RNConfig.isEnableEncodeParams) {

                // DELETE carries its parameters in the query string. Url must not already contain
                // a query, because "?" is appended unconditionally.
                paramsTemp = "?" + "p=" + URLEncoder.encode(getDESRequestString(type, map), "UTF-8");

            } else {

                for (Map.Entry<String, String> entry : map.entrySet())
                    entry.setValue(URLEncoder.encode(entry.getValue(), "UTF-8"));
                paramsTemp = "?" + getRequestParamString(map);
            }

            URL = Url + paramsTemp;

            DebugLog.w("http_test", URL);
            delete.url(URL).build().execute(callBack);

        } catch (Exception e) {

            DebugLog.e("http_test_put", "rnRequestDelete 失败: ");
            e.printStackTrace();
        }


    }


    /**
     * Changes and returns the same map, or a new one when the map is null. The token is added only
     * when the stored token is non-empty, so a call without a token carries just deviceType.
     */
    protected Map<String, String> paramsAddDeviceType(Map<String, String> targetParam) {
        if (null == targetParam) targetParam = new HashMap<>();
        targetParam.put("deviceType", "Android");

        if (!TextUtils.isEmpty(ShopInfoHelper.getInstance().getToken(mContext))) {
            targetParam.put("token", ShopInfoHelper.getInstance().getToken(mContext));
        }
        return targetParam;
    }


    /**
     * sk is the DES3 key. paramsAddDeviceType changes the map first. If encryption is off, or if
     * DES3.encode throws, the unencrypted joined string is returned.
     */
    protected String getDESRequestString(String sk, Map<String, String> map) {
        String targetStr;
        map = paramsAddDeviceType(map);
        targetStr = getRequestParamString(map);

        DebugLog.w("http_test", " 未加密参数: " + targetStr);

        if (RNConfig.isEnableEncodeParams) {
            try {
                targetStr = DES3.encode(targetStr, sk);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetStr;
    }


    // json 转 map
    public Map<String, String> turnToMap(String jstr) {

        Map<String, String> map = new HashMap<>();

        HashMap<String, Object> o = JSONUtils.fromJson(jstr);

        if (o != null) {
            for (Map.Entry<String, Object> entry : o.entrySet()) {

                String key = entry.getKey();
                String value;

                if (entry.getValue() instanceof String) {
                    value = (String) entry.getValue();
                    map.put(key, value);
                } else if (entry.getValue() instanceof Number) {

                    value = "" + entry.getValue();
                    map.put(key, value);

                } else {
                    DebugLog.e("http_test", "数据类型 不是     数字  或者   字符串");
                }

            }

        }

        return map;

    }


    /**
     * Joins the pairs as key=value separated by "&" in the map's iteration order, without
     * encoding. For example, {a=1, b=2} gives "a=1&b=2", though a HashMap does not fix the order.
     * The trailing "&" is cut off, and a null or empty map gives "".
     */
    public static String getRequestParamString(Map<String, String> params) {
        String paramString = "";
        if (null != params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                paramString += key + "=" + value + "&";
            }
        }

        if (paramString.isEmpty()) {
            return paramString;
        }
        return paramString.substring(0, paramString.length() - 1);

    }

}
