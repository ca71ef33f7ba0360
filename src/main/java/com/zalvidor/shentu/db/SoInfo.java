/*
 * Shared holder for the "so" name from the agent list document, empty until DownloadManager sets
 * it.
 */
package com.zalvidor.shentu.db;

public class SoInfo {
    private static final SoInfo instance = new SoInfo();
    private String name = "";

    public static SoInfo getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
