/*
 * Adapter for the agent rows. addItem copies display values into an Item, and getView binds them
 * to the item_agent layout, including the new and hot labels and the favorite button text. The
 * favorite button reports its row position to the registered listener. The row at selectItem is
 * painted with SELECTED_COLOR, which the other adapters share.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidor.shentu.R;

// Agents of the selected center group, each row with a favorite button.
public class AgentListAdapter extends ArrayAdapter<AgentListAdapter.Item> {
    /**
     * Shared highlight colour; the other adapters and the tests compare against it.
     */
    public static final int SELECTED_COLOR = Color.rgb(0xFF, 0xE0, 0x82);

    public interface onItemBtnListener {
        void onBtnClick(int position);
    }

    static class Item {
        String name;
        String startTime;
        String desc;
        boolean isFavorite;
        boolean isNew;
        boolean isHot;
    }

    /**
     * -1 highlights no row.
     */
    private int selectItem = -1;
    private onItemBtnListener listener;

    public AgentListAdapter(Context context) {
        super(context, R.layout.item_agent);
    }

    public void setOnItemBtnClickListener(onItemBtnListener listener) {
        this.listener = listener;
    }

    public void addItem(String name, String startTime, String desc, boolean isFavorite, boolean isNew, boolean isHot) {
        Item item = new Item();
        item.name = name;
        item.startTime = startTime;
        item.desc = desc;
        item.isFavorite = isFavorite;
        item.isNew = isNew;
        item.isHot = isHot;
        add(item);
    }

    public void changeFavoriteStatus(int position) {
        // Flips only the displayed state; the caller must call notifyDataSetChanged for the button
        // text to redraw.
        getItem(position).isFavorite = !getItem(position).isFavorite;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused, so every field, including label visibility and background, is
        // set on each call.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_agent, parent, false);
        }
        Item item = getItem(position);
        ((TextView) view.findViewById(R.id.TextAgentName)).setText(item.name);
        ((TextView) view.findViewById(R.id.TextAgentStartTime)).setText(item.startTime);
        ((TextView) view.findViewById(R.id.TextAgentDesc)).setText(item.desc);
        view.findViewById(R.id.TextAgentNew).setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.TextAgentHot).setVisibility(item.isHot ? View.VISIBLE : View.GONE);
        Button btnFavorite = (Button) view.findViewById(R.id.BtnFavorite);
        btnFavorite.setText(item.isFavorite ? "已收藏" : "收藏");
        // A new listener on each bind captures this call's position, so a recycled view reports
        // its current row.
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (listener != null) {
                    listener.onBtnClick(position);
                }
            }
        });
        // Rows other than selectItem are reset to transparent, which clears a highlight left on a
        // recycled view.
        view.setBackgroundColor(position == selectItem ? SELECTED_COLOR : Color.TRANSPARENT);
        return view;
    }
}
