// Stand-in for okhttputils' OtherRequestBuilder: PUT or DELETE with an optional text body.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private String content;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request.Builder request() {
        // A DELETE with no content goes without a body, where okhttputils sends an empty one
        // through delete().
        RequestBody body = content == null ? null
                : RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        return new Request.Builder().url(url).method(method, body);
    }
}
