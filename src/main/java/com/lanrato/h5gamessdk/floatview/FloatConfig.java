/*
 * Plain mutable bean for the floating window's settings. It records whether the window shows, its
 * side and vertical position, which menu entries appear, the URLs those entries open, and which
 * entries carry a red dot. It has no logic of its own: setters store values as given and getters
 * return them unchanged.
 */
package com.lanrato.h5gamessdk.floatview;

/**
 * 浮窗配置：初始化时由后台配置设置，浮窗菜单据此显示
 */
public class FloatConfig {
    /**
     * Starts true, so the window is shown unless a setter turns it off.
     */
    private boolean showFloat = true;
    /**
     * floatSide starts at 1 and floatY at 0. Neither setter checks the range, so any int a caller
     * sets is what readers get.
     */
    private int floatSide = 1;
    private int floatY;
    /**
     * All the show flags start false, so an entry stays hidden unless setup sets it true.
     */
    private boolean floatShowWelfares;
    private boolean floatShowActivity;
    private boolean floatShowBBS;
    private boolean floatShowShare;
    private boolean floatShowDownload;
    private boolean floatShowWX;
    /**
     * The URL fields start as empty strings rather than null. A setter can still store null, which
     * the getter then returns.
     */
    private String floatWelfaresQRcodeUrl = "";
    private String floatShareQrcodeUrl = "";
    private String floatActivityUrl = "";
    private String floatBbsUrl = "";
    private String floatWXUrl = "";
    /**
     * The red-dot flags also start false. They are independent of the matching show flags, so a
     * dot can be set for an entry that is hidden.
     */
    private boolean floatShowBBSRedDot;
    private boolean floatShowDownloadRedDot;
    private boolean floatShowActivityRedDot;
    private boolean floatShowNewsRedDot;
    private boolean floatShowGiftRedDot;

    public boolean isShowFloat() {
        return showFloat;
    }

    /**
     * Only showFloat changes here; the entry and red-dot flags keep their values.
     */
    public void setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
    }

    public int getFloatSide() {
        return floatSide;
    }

    public void setFloatSide(int floatSide) {
        this.floatSide = floatSide;
    }

    public int getFloatY() {
        return floatY;
    }

    public void setFloatY(int floatY) {
        this.floatY = floatY;
    }

    public boolean isFloatShowWelfares() {
        return floatShowWelfares;
    }

    public void setFloatShowWelfares(boolean floatShowWelfares) {
        this.floatShowWelfares = floatShowWelfares;
    }

    public boolean isFloatShowActivity() {
        return floatShowActivity;
    }

    public void setFloatShowActivity(boolean floatShowActivity) {
        this.floatShowActivity = floatShowActivity;
    }

    public boolean isFloatShowBBS() {
        return floatShowBBS;
    }

    public void setFloatShowBBS(boolean floatShowBBS) {
        this.floatShowBBS = floatShowBBS;
    }

    public boolean isFloatShowShare() {
        return floatShowShare;
    }

    public void setFloatShowShare(boolean floatShowShare) {
        this.floatShowShare = floatShowShare;
    }

    public boolean isFloatShowDownload() {
        return floatShowDownload;
    }

    public void setFloatShowDownload(boolean floatShowDownload) {
        this.floatShowDownload = floatShowDownload;
    }

    public boolean isFloatShowWX() {
        return floatShowWX;
    }

    public void setFloatShowWX(boolean floatShowWX) {
        this.floatShowWX = floatShowWX;
    }

    public String getFloatWelfaresQRcodeUrl() {
        return floatWelfaresQRcodeUrl;
    }

    public void setFloatWelfaresQRcodeUrl(String floatWelfaresQRcodeUrl) {
        this.floatWelfaresQRcodeUrl = floatWelfaresQRcodeUrl;
    }

    public String getFloatShareQrcodeUrl() {
        return floatShareQrcodeUrl;
    }

    public void setFloatShareQrcodeUrl(String floatShareQrcodeUrl) {
        this.floatShareQrcodeUrl = floatShareQrcodeUrl;
    }

    public String getFloatActivityUrl() {
        return floatActivityUrl;
    }

    public void setFloatActivityUrl(String floatActivityUrl) {
        this.floatActivityUrl = floatActivityUrl;
    }

    public String getFloatBbsUrl() {
        return floatBbsUrl;
    }

    public void setFloatBbsUrl(String floatBbsUrl) {
        this.floatBbsUrl = floatBbsUrl;
    }

    public String getFloatWXUrl() {
        return floatWXUrl;
    }

    public void setFloatWXUrl(String floatWXUrl) {
        this.floatWXUrl = floatWXUrl;
    }

    public boolean isFloatShowBBSRedDot() {
        return floatShowBBSRedDot;
    }

    public void setFloatShowBBSRedDot(boolean floatShowBBSRedDot) {
        this.floatShowBBSRedDot = floatShowBBSRedDot;
    }

    public boolean isFloatShowDownloadRedDot() {
        return floatShowDownloadRedDot;
    }

    public void setFloatShowDownloadRedDot(boolean floatShowDownloadRedDot) {
        this.floatShowDownloadRedDot = floatShowDownloadRedDot;
    }

    public boolean isFloatShowActivityRedDot() {
        return floatShowActivityRedDot;
    }

    public void setFloatShowActivityRedDot(boolean floatShowActivityRedDot) {
        this.floatShowActivityRedDot = floatShowActivityRedDot;
    }

    public boolean isFloatShowNewsRedDot() {
        return floatShowNewsRedDot;
    }

    public void setFloatShowNewsRedDot(boolean floatShowNewsRedDot) {
        this.floatShowNewsRedDot = floatShowNewsRedDot;
    }

    public boolean isFloatShowGiftRedDot() {
        return floatShowGiftRedDot;
    }

    public void setFloatShowGiftRedDot(boolean floatShowGiftRedDot) {
        this.floatShowGiftRedDot = floatShowGiftRedDot;
    }
}
