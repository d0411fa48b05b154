/*
 * Builds endpoint URLs by appending a path from a fixed name-to-path table to SDK_SERVER_URL from
 * game.cfg.
 */
package com.lanrato.h5gamessdk.manager;

import com.gamesdk.baselibs.utils.SDKUtil;

import java.util.HashMap;

/**
 * 接口地址：game.cfg 中的服务器地址 SDK_SERVER_URL 加上各接口的路径
 */
public class UrlManager {
    private static UrlManager instance;
    private final HashMap<String, String> paths = new HashMap<>();

    private UrlManager() {
        paths.put("INIT_URL", "/sdk/init");
        paths.put("URL_ANTI_ADDICTION_PUSH", "/anti/push");
        paths.put("URL_REALNAME_AUTH", "/anti/realname");
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }

    /**
     * game.cfg is reread on every call. A missing key gives an empty base. For example, INIT_URL
     * with base B gives B/sdk/init. A name not in the table appends the text null.
     */
    public String getUrlByName(String name) {
        String baseUrl = SDKUtil.readProperties(SDKAppManager.getInstance().getContext(), "game.cfg")
                .getProperty("SDK_SERVER_URL", "");
        return baseUrl + paths.get(name);
    }
}
