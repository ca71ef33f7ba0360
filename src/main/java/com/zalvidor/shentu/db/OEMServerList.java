/*
 * Shared holder for the last OEM document, which lookups read by key.
 */
package com.zalvidor.shentu.db;

import org.json.JSONObject;

// The chosen agent's OEM document: its contact values.
public class OEMServerList {
    private static final OEMServerList instance = new OEMServerList();
    /**
     * Starts empty, so lookups made before any download return null rather than throwing.
     */
    private JSONObject mapInfo = new JSONObject();

    public static OEMServerList getInstance() {
        return instance;
    }

    public void setMapInfo(JSONObject mapInfo) {
        this.mapInfo = mapInfo;
    }

    public String getMapInfo(String key) {
        // A missing key gives null; a present non-string value such as a number comes back in its
        // string form.
        return mapInfo.optString(key, null);
    }
}
