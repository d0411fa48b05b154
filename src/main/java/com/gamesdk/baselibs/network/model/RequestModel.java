/*
 * Holds one request's URL and form parameters, which DoRequestUtils reads through getUrl and
 * getParams. All fields are set once in the constructor, and getParams returns the same map the
 * caller passed in.
 */
package com.gamesdk.baselibs.network.model;

import android.content.Context;

import java.util.HashMap;

/**
 * 一次请求的地址与参数
 */
public class RequestModel {
    private final String url;
    private final Context context;
    private final HashMap<String, Object> params;
    private final boolean isShowLoading;

    public RequestModel(String url, Context context, HashMap<String, Object> params, boolean isShowLoading) {
        this.url = url;
        this.context = context;
        this.params = params;
        this.isShowLoading = isShowLoading;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
