/*
 * Agent record parsed from one JSON object, with no setters. id, name and oemUrl are required and
 * throw JSONException when absent. desc and startTime default to empty strings, and isNew and
 * isHot default to false.
 */
package com.zalvidor.shentu.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Agent {
    private String id;
    private String name;
    private String desc;
    private String startTime;
    private String oemUrl;
    private boolean isNew;
    private boolean isHot;

    /**
     * One malformed agent aborts the whole AgentList.setGroups parse.
     */
    public Agent(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        desc = json.optString("desc");
        startTime = json.optString("startTime");
        oemUrl = json.getString("oemUrl");
        isNew = json.optBoolean("isNew");
        isHot = json.optBoolean("isHot");
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOemUrl() {
        return oemUrl;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean getIsHot() {
        return isHot;
    }
}
