/*
 * One shared, mutable list of recently chosen agents, kept newest first by DataManager.
 * getArrayList returns the live list, not a copy.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

public class RecentLoginAgentList {
    private static final RecentLoginAgentList instance = new RecentLoginAgentList();
    private ArrayList<Agent> list = new ArrayList<>();

    public static RecentLoginAgentList getInstance() {
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        return list;
    }
}
