/*
 * Lazily created, process-wide flag for whether one-tap login is supported. It starts true until
 * setSupport changes it.
 */
package com.lanrato.gamessdk.modules.login;

/**
 * 一键登录（闪验）是否可用
 */
public class ThirdLoginManager {
    private static ThirdLoginManager instance;
    private boolean isSupport = true;

    public static ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public boolean isSupport() {
        return isSupport;
    }
}
