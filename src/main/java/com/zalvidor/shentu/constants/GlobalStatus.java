/*
 * Static fields read by DownloadManager's OEM step: its URL and the agent id it records.
 */
package com.zalvidor.shentu.constants;

public class GlobalStatus {
    public static String sOemURL;
    public static String sGameID;
}
