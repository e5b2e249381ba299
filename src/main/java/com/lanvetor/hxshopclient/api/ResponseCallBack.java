/*
 * Adapts the HTTP callback to strings. Every response, success or not, is read as its whole body
 * text. Subclasses learn separately, through postErrorMessage, whether the status was 2xx, because
 * validateReponse returns true in every case.
 */
package com.lanvetor.hxshopclient.api;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 字符串回调：告知请求是否成功，并把每个响应的内容交给 onResponse
 */
public abstract class ResponseCallBack extends Callback<String> {

    @Override
    public boolean validateReponse(Response response, int id) {
        postErrorMessage(response.isSuccessful());
        return true;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    public abstract void postErrorMessage(boolean isSuccessful);
}
