/*
 * Fetches a JSON document for one download step, applies it to the shared stores and then tells
 * the current MainActivity, if any, to update. The agent-list step fills AgentList, Config and
 * SoInfo and restores the saved lists. The OEM step stores the document and records
 * GlobalStatus.sGameID as a recent login. A download or parse failure leaves the stores unchanged
 * and shows a toast instead.
 */
package com.zalvidor.shentu.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

// Downloads each step's document on a worker thread and applies it on the main thread.
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void setDownloadStep(final Constants.DownloadStep step) {
        // The URL is read when this is called, so GlobalStatus.sOemURL must be set before the OEM
        // step starts.
        final String url = step == Constants.DownloadStep.AGENTLIST
                ? MainApplication.getInstance().getString(R.string.agent_list_url) : GlobalStatus.sOemURL;
        // Bound to the main looper, so apply runs on the UI thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole body; an empty body makes next throw, which counts as a failure.
                    text = scanner.useDelimiter("\\A").next();
                } catch (Exception e) {
                    Tools.log("download " + url + " failed: " + e);
                }
                // Null here marks a failed download for apply.
                final String result = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        apply(step, result);
                    }
                });
            }
        }).start();
    }

    private void apply(Constants.DownloadStep step, String text) {
        Activity activity = MainApplication.getInstance().getCurrentActivity();
        // Null when no activity is current or it is not a MainActivity; the stores are still
        // updated.
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                if (step == Constants.DownloadStep.AGENTLIST) {
                    // Both strings are read before setGroups, so a missing field fails before any
                    // store changes.
                    String protocol = json.getString("protocol");
                    String so = json.getString("so");
                    AgentList.getInstance().setGroups(json.getJSONArray("groups"));
                    Config.getInstance().setUserProtocol(protocol);
                    SoInfo.getInstance().setName(so);
                    // Must follow setGroups, since the saved ids are resolved against the new
                    // groups.
                    DataManager.getInstance().loadSavedLists();
                    if (mainActivity != null) {
                        mainActivity.onAgentListLoaded();
                    }
                } else {
                    OEMServerList.getInstance().setMapInfo(json);
                    DataManager.getInstance().addRecentAgent(GlobalStatus.sGameID);
                    if (mainActivity != null) {
                        mainActivity.refreshAgentList();
                    }
                }
                // Returning here skips the failure toast, which is reached only on a null text or
                // a JSONException.
                return;
            } catch (JSONException e) {
                Tools.log("invalid document: " + e);
            }
        }
        if (mainActivity != null) {
            mainActivity.showToast("下载失败，请检查网络");
        }
    }
}
