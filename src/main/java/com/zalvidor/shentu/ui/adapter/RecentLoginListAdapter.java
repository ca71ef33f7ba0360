/*
 * Keeps its own references to the group and child lists it passes to SimpleExpandableListAdapter,
 * so adding to them changes what the base adapter shows. Each group and child row is a one-entry
 * "name" map bound to text1. The child at selectGroup and selectChild is highlighted.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Recent-login and favorite names, one group each, each row a map of "name".
public class RecentLoginListAdapter extends SimpleExpandableListAdapter {
    private List<Map<String, String>> groups;
    private List<List<Map<String, String>>> children;
    private int selectGroup = -1;
    private int selectChild = -1;

    public RecentLoginListAdapter(Context context) {
        // The lists are built here so the private constructor can both pass them to super and keep
        // them.
        this(context, new ArrayList<Map<String, String>>(), new ArrayList<List<Map<String, String>>>());
    }

    private RecentLoginListAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children) {
        super(context, groups, android.R.layout.simple_expandable_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1});
        this.groups = groups;
        this.children = children;
    }

    public void addGroupItem(String title) {
        groups.add(Collections.singletonMap("name", title));
        // Each group gets an empty child list at the same index, so addChildItem can fill it by
        // group number.
        children.add(new ArrayList<Map<String, String>>());
    }

    public void addChildItem(int group, List<String> names) {
        // Throws IndexOutOfBoundsException unless the group was added first.
        List<Map<String, String>> rows = children.get(group);
        // Replaces the group's rows rather than appending; for example, names [A, B] after [C]
        // leaves [A, B].
        rows.clear();
        for (String name : names) {
            rows.add(Collections.singletonMap("name", name));
        }
    }

    /**
     * Callers must call notifyDataSetChanged for the new highlight to be drawn.
     */
    public void setSelectItem(int group, int child) {
        selectGroup = group;
        selectChild = child;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // Both indices must match, so the default -1 highlights nothing.
        boolean selected = groupPosition == selectGroup && childPosition == selectChild;
        view.setBackgroundColor(selected ? AgentListAdapter.SELECTED_COLOR : Color.TRANSPARENT);
        return view;
    }
}
