/*
 * Lazily created singleton holding the current server id and name. Both start as empty strings
 * until setServerInfo replaces them.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * 游戏进服时上报的区服信息
 */
public class DataReportManager {
    private static DataReportManager instance;
    private String serverId = "";
    private String serverName = "";

    public static DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * Both values are replaced together and stored as given, null included.
     */
    public void setServerInfo(String serverId, String serverName) {
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
