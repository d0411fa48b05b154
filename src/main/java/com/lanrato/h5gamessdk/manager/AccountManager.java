/*
 * Lazily created singleton holding three account switches. Guest login starts on; the logo and BS
 * modes start off.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * 账号相关开关：游客登录、三方渠道logo、BS模式
 */
public class AccountManager {
    private static AccountManager instance;
    private boolean isGuestModel = true;
    private boolean isLogoModel = false;
    private boolean isBSModel = false;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setGuestModel(boolean guestModel) {
        isGuestModel = guestModel;
    }

    public boolean isGuestModel() {
        return isGuestModel;
    }

    public void setLogoModel(boolean logoModel) {
        isLogoModel = logoModel;
    }

    /**
     * Returns the value stored by setLogoModel; the getter's name differs from the setter's.
     */
    public boolean isShowLogo() {
        return isLogoModel;
    }

    public void setBSModel(boolean bsModel) {
        isBSModel = bsModel;
    }

    public boolean isBSModel() {
        return isBSModel;
    }
}
