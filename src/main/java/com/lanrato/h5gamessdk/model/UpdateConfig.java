/*
 * Plain bean for an update prompt: download URL, message, version text and type. SQUpdateDialog
 * lets the player close the prompt only when updateType is 1.
 */
package com.lanrato.h5gamessdk.model;

/**
 * 更新配置，updateType 1 为可关闭的更新，其他为强制更新
 */
public class UpdateConfig {
    private String updateUrl;
    private String updateMsg;
    private String updateVersion;
    /**
     * Defaults to 0, which SQUpdateDialog treats like any value other than 1: a prompt that cannot
     * be closed.
     */
    private int updateType;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
