/*
 * Edits the shared favorite and recent-login lists in place and mirrors each change to preferences
 * as a newline-joined id string under its own key. Only ids are stored, so loadSavedLists must run
 * after AgentList.setGroups to map them back to agents. Ids that no longer match any agent are
 * dropped on load and vanish at the next save.
 */
package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

// Keeps the favorite and recent-login lists, and their agents' ids in SharedPreference.
public class DataManager {
    private static final String FAVORITE = "favoriteAgents";
    private static final String RECENT = "recentAgents";
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public void updateFavoriteAgentList(int groupIndex, int position) {
        // Throws if groupIndex has no group, because getArrayList then returns null, or if
        // position is out of range.
        Agent agent = AgentList.getInstance().getArrayList(groupIndex).get(position);
        ArrayList<Agent> list = FavoriteAgentList.getInstance().getArrayList();
        // Toggles the agent: one already in favorites is removed, otherwise it is appended at the
        // end.
        if (!removeAgent(list, agent.getID())) {
            list.add(agent);
        }
        save(FAVORITE, list);
    }

    public void addRecentAgent(String id) {
        Agent agent = AgentList.getInstance().getAgent(id);
        // Unknown ids are ignored, and nothing is saved.
        if (agent == null) {
            return;
        }
        ArrayList<Agent> list = RecentLoginAgentList.getInstance().getArrayList();
        removeAgent(list, id);
        // Removing first keeps a single copy before the agent goes to the front; for example, [A,
        // B] with B chosen becomes [B, A].
        list.add(0, agent);
        save(RECENT, list);
    }

    // Rebuilds both lists from the saved ids, once the agent list has loaded.
    public void loadSavedLists() {
        load(FAVORITE, FavoriteAgentList.getInstance().getArrayList());
        load(RECENT, RecentLoginAgentList.getInstance().getArrayList());
    }

    /**
     * Removes only the first match and reports whether it found one.
     */
    private boolean removeAgent(ArrayList<Agent> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getID().equals(id)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private void load(String key, ArrayList<Agent> list) {
        list.clear();
        // A saved "a\nb\n" splits into ["a", "b"] because split drops trailing empty strings; an
        // empty saved value splits into [""], which getAgent looks up like any id.
        for (String id : SharedPreference.getInstance().getAgentIds(MainApplication.getInstance(), key).split("\n")) {
            Agent agent = AgentList.getInstance().getAgent(id);
            if (agent != null) {
                list.add(agent);
            }
        }
    }

    private void save(String key, ArrayList<Agent> list) {
        StringBuilder ids = new StringBuilder();
        for (Agent agent : list) {
            // Every id, including the last, ends with a newline.
            ids.append(agent.getID()).append('\n');
        }
        SharedPreference.getInstance().setAgentIds(MainApplication.getInstance(), key, ids.toString());
    }
}
