/*
 * Lazily created singleton that keeps the game's Activity and passes it to InitConfigManager.init.
 * getContext returns null until init has run.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;

/**
 * SDK 入口：游戏在启动时调用 init 并传入自己的 Activity，SDK 的弹窗都建在它上面
 */
public class SDKAppManager {
    private static SDKAppManager instance;
    private Activity mActivity;

    public static SDKAppManager getInstance() {
        if (instance == null) {
            instance = new SDKAppManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Stored before InitConfigManager.init runs, so anything that call triggers can already
        // reach the Activity through getContext.
        this.mActivity = activity;
        InitConfigManager.getInstance().init(activity);
    }

    public Activity getContext() {
        return mActivity;
    }
}
