/*
 * Shared holder for the user protocol text, which stays empty until DownloadManager sets it from
 * the agent list's "protocol" field.
 */
package com.zalvidor.shentu.db;

public class Config {
    private static final Config instance = new Config();
    private String userProtocol = "";

    public static Config getInstance() {
        return instance;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }
}
