/*
 * ListView adapter that fills a common_app_wall_item row with each AppWallItem's logo, title and
 * description. Rows are recycled through convertView. release drops the list and the inflater and
 * notifies the view, after which getCount reports zero.
 */
package com.torridex.commonlib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;

import java.util.List;

/** Rows of the app wall: logo, title and description of each AppWallItem. */
public class AppWallAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AppWallItem> items;

    public AppWallAdapter(Context context, List<AppWallItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already has the layout and keeps its old values, so all three fields must
        // be rebound on every call or stale data shows.
        if (view == null) {
            view = inflater.inflate(R.layout.common_app_wall_item, parent, false);
        }
        AppWallItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.app_icon)).setImageResource(item.getIconId());
        ((TextView) view.findViewById(R.id.app_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.app_description)).setText(item.getDescription());
        return view;
    }

    public void release() {
        items = null;
        inflater = null;
        // Notifying right after clearing makes the list redraw with zero rows, so getView is not
        // called with the null inflater.
        notifyDataSetChanged();
    }
}
