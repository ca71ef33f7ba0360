/*
 * Lists plain strings in the platform's one-line item layout. The row at selectItem gets the
 * shared highlight colour, and every other row is transparent.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

// Center group titles; the selected title is highlighted.
public class LoginListAdapter extends ArrayAdapter<String> {
    /**
     * -1 highlights nothing; callers must call notifyDataSetChanged after setSelectItem for the
     * change to show.
     */
    private int selectItem = -1;

    public LoginListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void addTitle(String title) {
        add(title);
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Reset on every call, so a recycled view does not keep an old highlight.
        view.setBackgroundColor(position == selectItem ? AgentListAdapter.SELECTED_COLOR : Color.TRANSPARENT);
        return view;
    }
}
