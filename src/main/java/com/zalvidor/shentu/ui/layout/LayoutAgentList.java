/*
 * Builds a three-column server picker: a left expandable list of recent-login and favorite agents,
 * a center list of seven group titles, and a right list of the agents in the selected group. The
 * center selection is kept in agentGroupIndex, which every right-list lookup and favorite update
 * passes to AgentList or DataManager. refreshAgentList rebuilds all the lists from the AgentList,
 * RecentLoginAgentList and FavoriteAgentList singletons. Picking an agent in either list writes
 * its OEM URL and ID to GlobalStatus and sets DownloadManager to the OEMSERVERLIST step. updateUI
 * fills the version labels and selects group 0, but only on its first call.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Agent;
import com.zalvidor.shentu.ui.adapter.AgentListAdapter;
import com.zalvidor.shentu.ui.adapter.LoginListAdapter;
import com.zalvidor.shentu.ui.adapter.RecentLoginListAdapter;
import com.zalvidor.shentu.util.DeviceUtil;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class LayoutAgentList extends RelativeLayout {
    private Context context;
    private AgentListAdapter agentListAdapter;
    private RecentLoginListAdapter recentListAdapter;
    private LoginListAdapter agentGroupAdapter;
    private ExpandableListView expandableListView;

    /**
     * Guards updateUI so that its labels and group reset run only on the first call.
     */
    private boolean alreadyUpdateUI = false;
    /**
     * Position of the selected title in the center list. It is 0 after construction and after
     * refreshAgentGroupList, and it names the AgentList group used by the right list, the favorite
     * button and the search.
     */
    private int agentGroupIndex = 0;


    public LayoutAgentList(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.fragment_agent_list, this);

        // initView has to run after the inflate, because it looks up views in the inflated layout.
        initView();
    }

    public void initView() {
        Button BtnSearch = (Button) findViewById(R.id.BtnSearch);
        BtnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnSearch();
            }
        });

        RelativeLayout leftRelative = (RelativeLayout)findViewById(R.id.InnerLeftRelative);
        // The columns take 20%, 15% and 60% of DeviceUtil.sPixelWidth; on a 1920-pixel screen that
        // is 384, 288 and 1152 pixels.
        setVisibleSize(leftRelative, 0.20, "left");
        RelativeLayout centerRelative = (RelativeLayout)findViewById(R.id.InnerCenterRelative);
        setVisibleSize(centerRelative, 0.15, "center");
        RelativeLayout rightRelative = (RelativeLayout)findViewById(R.id.InnerRightRelative);
        setVisibleSize(rightRelative, 0.60, "right");

        // right list
        ListView ListViewRight = (ListView) findViewById(R.id.ListViewRight);
        agentListAdapter = new AgentListAdapter(context);
        ListViewRight.setAdapter(agentListAdapter);
        ListViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAgent(position);
            }
        });

        // The favorite button first updates the stored favorites for this group and position, then
        // flips the row's star in place without rebuilding the right list, and finally rebuilds
        // the left favorite group and re-expands both groups so the change shows.
        agentListAdapter.setOnItemBtnClickListener(new AgentListAdapter.onItemBtnListener() {
            @Override
            public void onBtnClick(int position) {
                // 设置收藏。
                DataManager.getInstance().updateFavoriteAgentList(agentGroupIndex, position);
                agentListAdapter.changeFavoriteStatus(position);
                agentListAdapter.notifyDataSetChanged();

                refreshFavoriteList();

                notifyRecentListDataChanged();
            }
        });

        // search
        EditText editTextSearch = (EditText) findViewById(R.id.EditTextSearch);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen edit view in
        // landscape, so the lists stay visible while typing.
        editTextSearch.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // recent + favorite list
        expandableListView = (ExpandableListView) findViewById(R.id.ExpandableListViewServer);
        recentListAdapter = new RecentLoginListAdapter(context);
        expandableListView.setAdapter(recentListAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectAgent(groupPosition, childPosition);
                // Returning true marks the child click as handled.
                return true;
            }
        });

        // The order of these groups matters, because the selection and refresh methods treat group
        // 0 as recent logins and group 1 as favorites.
        recentListAdapter.addGroupItem("最近登录");
        recentListAdapter.addGroupItem("我的收藏");
        recentListAdapter.notifyDataSetChanged();

        // central group
        ListView listViewCenter = (ListView) findViewById(R.id.ListViewCenter);
        agentGroupAdapter = new LoginListAdapter(context);
        listViewCenter.setAdapter(agentGroupAdapter);
        listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAgentGroup(position);
            }
        });

        // The clicked position becomes agentGroupIndex and chooses the AgentList group, so each
        // title's place in this order decides which group's agents it shows.
        agentGroupAdapter.addTitle("火爆开区");
        agentGroupAdapter.addTitle("即将开区");
        agentGroupAdapter.addTitle("刚刚开区");
        agentGroupAdapter.addTitle("今日即将开区");
        agentGroupAdapter.addTitle("今日已开区");
        agentGroupAdapter.addTitle("未来开区");
        agentGroupAdapter.addTitle("历史开区");
        agentGroupAdapter.notifyDataSetChanged();
    }

    private void setVisibleSize(View v, double ratio, String tip) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();

        // While sPixelWidth is still 0, the layout's own width is kept instead of setting the
        // column to a width of 0.
        if (DeviceUtil.sPixelWidth != 0) {
            double width = DeviceUtil.sPixelWidth * ratio;
            params.width = (int)width;

            v.setLayoutParams(params);
        }
    }

    public void updateUI() {
        if (alreadyUpdateUI == false) {
            TextView TextVersionCode = (TextView) findViewById(R.id.LabelAppVersion);
            TextVersionCode.setText("App v" + AppInfo.getInstance().getVersionName());

            TextView TextSoVersion = (TextView) findViewById(R.id.LabelSoVersion);

            String soName = SoInfo.getInstance().getName();
            TextSoVersion.setText("Nav v" + soName);

            // Resets the center selection to the first title and rebuilds every list from the
            // current data.
            refreshAgentGroupList();
        }
        alreadyUpdateUI = true;
    }

    private void selectAgentGroup(int index) {
        agentGroupAdapter.setSelectItem(index);
        agentGroupAdapter.notifyDataSetChanged();
        agentGroupIndex = index;

        // The right list is rebuilt for the new group before it is scrolled.
        refreshAgentList();

        //滚动到第一个位置
        ListView ListViewRight = (ListView) findViewById(R.id.ListViewRight);
        // setSelection(0) puts the right list back at its top row for the newly chosen group.
        ListViewRight.setSelection(0);
    }

    private void selectAgent(int groupPosition, int childPosition) {
        Agent agent = null;
        // Group 0 reads from RecentLoginAgentList and group 1 from FavoriteAgentList, so
        // childPosition indexes the same arrays whose names refreshAgentList and
        // refreshFavoriteList put into those groups.
        if (groupPosition == 0) {
            ArrayList<Agent> agentList = RecentLoginAgentList.getInstance().getArrayList();
            agent = agentList.get(childPosition);
            if (agent == null) {
                return;
            }
        } else if (groupPosition == 1) {
            ArrayList<Agent> agentList = FavoriteAgentList.getInstance().getArrayList();
            agent = agentList.get(childPosition);
            if (agent == null) {
                return;
            }
        }

        GlobalStatus.sOemURL = agent.getOemUrl();
        GlobalStatus.sGameID = agent.getID();

        // Also stores the center list's current group in AgentList.curGroupIndex, which the
        // right-list version of selectAgent leaves unchanged.
        AgentList.getInstance().curGroupIndex = agentGroupIndex;
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);

        // Only the left list's highlight moves here; the right list keeps its own selection.
        recentListAdapter.setSelectItem(groupPosition, childPosition);
        recentListAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on a right-list row. The position indexes the current group's AgentList array,
     * which works because refreshAgentList adds the rows in that array's order.
     */
    public void selectAgent(int selectIndex) {
        ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
        if (agentList == null) {
            return;
        }

        Agent agent = agentList.get(selectIndex);
        if (agent == null) {
            return;
        }

        GlobalStatus.sOemURL = agent.getOemUrl();
        GlobalStatus.sGameID = agent.getID();
        DownloadManager.getInstance().setDownloadStep(Constants.DownloadStep.OEMSERVERLIST);

        agentListAdapter.setSelectItem(selectIndex);
        agentListAdapter.notifyDataSetChanged();
    }

    public void notifyRecentListDataChanged() {
        // Expands every group so the recent and favorite children stay visible after their data
        // changes.
        for (int i = 0; i < recentListAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        recentListAdapter.notifyDataSetChanged();
    }


    public void refreshAgentGroupList() {
        agentGroupAdapter.setSelectItem(0);
        agentGroupAdapter.notifyDataSetChanged();
        agentGroupIndex = 0;

        refreshAgentList();
    }

    public void refreshAgentList() {
        // The left groups are rebuilt first from agent names, then the right list is cleared and
        // refilled from the current group; when that group has no list, the right list stays
        // empty.
        List<String> list = new ArrayList<>();
        ArrayList<Agent> recentAgentList = RecentLoginAgentList.getInstance().getArrayList();
        for(int i = 0; i < recentAgentList.size(); i++) {
            list.add(recentAgentList.get(i).getName());
        }
        recentListAdapter.addChildItem(0, list);
        recentListAdapter.notifyDataSetChanged();

        refreshFavoriteList();

        notifyRecentListDataChanged();

        agentListAdapter.clear();
        agentListAdapter.notifyDataSetChanged();

        ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
        if (agentList == null) {
            return;
        }

        for(int i = 0; i < agentList.size(); i++) {
            String name = agentList.get(i).getName();
            String desc = agentList.get(i).getDesc();
            boolean isInFavoritelist = false;
            // Favorite state is found by comparing IDs with equals against every favorite, so an
            // agent shows as starred even when its favorite entry is a different object; the cost
            // is the group size times the favorite count.
            for(int j = 0; j < FavoriteAgentList.getInstance().getArrayList().size(); j++) {
                if (FavoriteAgentList.getInstance().getArrayList().get(j).getID().equals(agentList.get(i).getID())) {
                    isInFavoritelist = true;
                    break;
                }
            }
            boolean isNew = agentList.get(i).getIsNew();
            boolean isHot = agentList.get(i).getIsHot();
            // Rows are added in array order, which keeps adapter positions equal to AgentList
            // indices for selectAgent and the favorite button.
            agentListAdapter.addItem(name, agentList.get(i).getStartTime(), desc, isInFavoritelist, isNew, isHot);
        }
        agentListAdapter.notifyDataSetChanged();
    }

    public void refreshFavoriteList() {
        List<String> list = new ArrayList<>();
        ArrayList<Agent> favoriteAgentList = FavoriteAgentList.getInstance().getArrayList();
        for(int i = 0; i < favoriteAgentList.size(); i++) {
            list.add(favoriteAgentList.get(i).getName());
        }
        // Group 1 receives the favorite names in FavoriteAgentList order, the same order
        // selectAgent uses to look up a tapped child.
        recentListAdapter.addChildItem(1, list);
        recentListAdapter.notifyDataSetChanged();
    }

    public void clickBtnSearch() {
        EditText editBox = (EditText) findViewById(R.id.EditTextSearch);
        // The input is trimmed, so text made only of spaces counts as blank and does nothing.
        String searchStr = editBox.getText().toString().trim();
        if (searchStr.isEmpty()) {
            return;
        }

        int index = -1;
        // The search runs over the current group, the list that the right list shows, so the match
        // index selects and scrolls to the matching row.
        ArrayList<Agent> agentList = AgentList.getInstance().getArrayList(agentGroupIndex);
        // Takes the first agent whose name contains the text, with case taken into account. For
        // example, with the names Alpha 1, Beta 2 and Beta 3, searching for ta matches index 1 and
        // stops there.
        for(int i = 0; i < agentList.size(); i++) {
            String name = agentList.get(i).getName();
            if (name.contains(searchStr)) { // 要模糊查询，而不是只是完全相等才算查到
                Tools.log("find agent = " + i + " name " + name);
                index = i;
                break;
            }
        }


        // With no match, the current highlight and scroll position are left as they are.
        if (index == -1) {
            return;
        }

        // 选择到这个agent
        agentListAdapter.setSelectItem(index);
        // Search only highlights the row and scrolls to it; it does not call selectAgent, so
        // GlobalStatus and the download step stay unchanged until the row is tapped.
        agentListAdapter.notifyDataSetChanged();
        ListView ListViewRight = (ListView) findViewById(R.id.ListViewRight);
        if (ListViewRight != null) {
            ListViewRight.smoothScrollToPosition(index);
        }
    }
}
