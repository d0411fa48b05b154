/*
 * Lazily created singleton that holds the logged-in User and exposes game settings from game.cfg.
 * Each getData_ method rereads the file from assets through the Activity stored by SDKAppManager.
 * A missing key returns an empty string.
 */
package com.lanrato.h5gamessdk.model;

import com.gamesdk.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * 当前登录账号，以及游戏在 game.cfg 中配置的游戏参数
 */
public class UserInformation {
    private static UserInformation instance;
    private User mUser;

    public static UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    /**
     * Null until setmUser is called.
     */
    public User getmUser() {
        return mUser;
    }

    /**
     * 游戏登录成功后设置
     */
    public void setmUser(User user) {
        this.mUser = user;
    }

    /**
     * Before SDKAppManager.init has stored an Activity, the lookup fails inside
     * SDKUtil.readProperties, which logs it and returns empty Properties. Every getter then
     * returns an empty string.
     */
    private String getGameConfig(String key) {
        return SDKUtil.readProperties(SDKAppManager.getInstance().getContext(), "game.cfg").getProperty(key, "");
    }

    public String getData_game_id() {
        return getGameConfig("GAME_ID");
    }

    public String getData_c_game_id() {
        return getGameConfig("C_GAME_ID");
    }

    public String getData_fx_c_game_id() {
        return getGameConfig("FX_C_GAME_ID");
    }

    public String getData_referer() {
        return getGameConfig("REFERER");
    }

    public String getData_referer_param() {
        return getGameConfig("REFERER_PARAM");
    }

    public String getData_adparam() {
        return getGameConfig("AD_PARAM");
    }

    public String getData_adtype() {
        return getGameConfig("AD_TYPE");
    }

    public String getData_adbid() {
        return getGameConfig("AD_BID");
    }

    public String getData_publish_platform() {
        return getGameConfig("PUBLISH_PLATFORM");
    }
}
