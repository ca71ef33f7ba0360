/*
 * Parses a JSON array of arrays of agent objects into groups, held in one shared instance. Callers
 * look agents up by group index or by agent id.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

// The agents of each center group, in LayoutAgentList's title order.
public class AgentList {
    private static final AgentList instance = new AgentList();
    private ArrayList<ArrayList<Agent>> groups;
    public int curGroupIndex = 0;

    public static AgentList getInstance() {
        return instance;
    }

    public void setGroups(JSONArray json) throws JSONException {
        ArrayList<ArrayList<Agent>> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONArray group = json.getJSONArray(i);
            ArrayList<Agent> agents = new ArrayList<>();
            for (int j = 0; j < group.length(); j++) {
                agents.add(new Agent(group.getJSONObject(j)));
            }
            list.add(agents);
        }
        // Assigned only after every group has parsed, so a JSONException partway through leaves
        // the previous groups in place.
        groups = list;
    }

    public ArrayList<Agent> getArrayList(int groupIndex) {
        // Returns null before the first setGroups and for any index outside 0 to size-1, so
        // callers must check the result.
        if (groups == null || groupIndex < 0 || groupIndex >= groups.size()) {
            return null;
        }
        return groups.get(groupIndex);
    }

    public Agent getAgent(String id) {
        if (groups != null) {
            for (ArrayList<Agent> group : groups) {
                for (Agent agent : group) {
                    // Linear search over every group; the first agent with an equal id wins, so a
                    // duplicate id in a later group is never returned, and a null id returns null.
                    if (agent.getID().equals(id)) {
                        return agent;
                    }
                }
            }
        }
        return null;
    }
}
