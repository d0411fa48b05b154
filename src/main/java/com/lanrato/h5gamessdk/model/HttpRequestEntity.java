/*
 * A parameter map filled at construction with REFERER_PARAM and AD_PARAM, both read from game.cfg
 * through UserInformation.
 */
package com.lanrato.h5gamessdk.model;

import java.util.HashMap;

/**
 * 请求的公共参数
 */
public class HttpRequestEntity extends HashMap<String, Object> {
    public HttpRequestEntity() {
        put("REFERER_PARAM", UserInformation.getInstance().getData_referer_param());
        put("AD_PARAM", UserInformation.getInstance().getData_adparam());
    }
}
