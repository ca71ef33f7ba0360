/*
 * One shared, mutable list of favorite agents. getArrayList hands out the live list, which
 * DataManager edits in place and persists.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

public class FavoriteAgentList {
    private static final FavoriteAgentList instance = new FavoriteAgentList();
    private ArrayList<Agent> list = new ArrayList<>();

    public static FavoriteAgentList getInstance() {
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        return list;
    }
}
