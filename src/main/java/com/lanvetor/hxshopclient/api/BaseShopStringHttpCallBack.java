/*
 * Turns OkHttp outcomes into three callbacks, each of which receives a JSON string. onSuccessBack
 * gets the raw body. onFailureBack and onErrorBack get either the server's error body or one of
 * the ready-made code-400 messages. postErrorMessage must run before onResponse for each response,
 * because onResponse branches on the flag it sets, and that flag starts as false.
 */
package com.lanvetor.hxshopclient.api;

import android.text.TextUtils;

import com.lanvetor.hxshopclient.model.RequestErrorModel;
import com.google.gson.reflect.TypeToken;
import com.hxqc.util.DebugLog;
import com.hxqc.util.JSONUtils;

import okhttp3.Call;
import okhttp3.Request;

public abstract class BaseShopStringHttpCallBack extends ResponseCallBack {

    //http 成功标志
    boolean isSuccessful = false;

    //http 失败 返回
    String requestFail = "{\"code\":400,\"message\":\"请求失败\"}";
    String requestError = "{\"code\":400,\"message\":\"请求错误\"}";
    String requestTimeout = "{\"code\":400,\"message\":\"请求超时\"}";


    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        DebugLog.d("http_test", "url: " + request.toString());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (TextUtils.isEmpty(e.toString()))
            onErrorBack(requestError);
        else {
            // Timeouts are recognised only by the text "Timeout" in the exception; every other
            // error maps to the general request-error JSON.
            if (e.toString().contains("Timeout")) {
                onErrorBack(requestTimeout);
            } else {
                onErrorBack(requestError);
            }
        }
        DebugLog.e("http_test", "id: " + id + " message: " + e.toString());
    }

    @Override
    public void postErrorMessage(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
        DebugLog.e("http_test", "isSuccessful: " + isSuccessful);
    }

    @Override
    public void onResponse(String resMsg, int id) {
        if (isSuccessful) {
            DebugLog.i("http_test", "成功: " + resMsg);
            if (TextUtils.isEmpty(resMsg)) {
                onFailureBack(requestFail);
            } else {
                // A non-empty body that does not parse as JSON is treated as a failure, not a
                // success.
                Object entity = JSONUtils.fromJson(resMsg, new TypeToken<Object>() {
                });
                if (entity == null) {
                    onFailureBack(requestFail);
                } else {
                    onSuccessBack(resMsg);
                }
            }
        } else {
            DebugLog.i("http_test", "失败: " + resMsg);

            RequestErrorModel errorModel = JSONUtils.fromJson(resMsg, new TypeToken<RequestErrorModel>() {
            });
            if (errorModel != null) {
                // A server error body that mentions "token" is replaced by the general failure
                // message, as is a body that does not parse as RequestErrorModel. Any other error
                // body is passed on unchanged.
                if (resMsg.contains("token"))
                    onFailureBack(requestFail);
                else {
                    onFailureBack(resMsg);
                }
            } else {
                onFailureBack(requestFail);
            }
        }
    }

    public abstract void onFailureBack(String msg);

    public abstract void onSuccessBack(String msg);

    public abstract void onErrorBack(String msg);

}
