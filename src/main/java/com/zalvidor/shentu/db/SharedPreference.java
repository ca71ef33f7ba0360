/*
 * Wraps the private "shentu" preferences file. It holds a flag for accepting the user protocol,
 * and newline-joined agent id strings under keys the caller chooses. Writes use apply, so they
 * reach memory at once and disk in the background.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    private static final SharedPreference instance = new SharedPreference();

    public static SharedPreference getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("shentu", Context.MODE_PRIVATE);
    }

    public boolean getAcceptUserProtocol(Context context) {
        // Defaults to false, so the protocol counts as unaccepted until this flag is saved.
        return getPreferences(context).getBoolean("acceptUserProtocol", false);
    }

    public void setAcceptUserProtocol(Context context, boolean accept) {
        getPreferences(context).edit().putBoolean("acceptUserProtocol", accept).apply();
    }

    // The agent ids of a list, such as the favorites or the recent logins, one a line.
    public String getAgentIds(Context context, String key) {
        // A missing key gives an empty string, which DataManager splits into one empty id.
        return getPreferences(context).getString(key, "");
    }

    public void setAgentIds(Context context, String key, String ids) {
        getPreferences(context).edit().putString(key, ids).apply();
    }
}
