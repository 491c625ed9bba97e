/*
 * Shows one page of share targets as a grid of labelled icons. The constructor copies only the
 * slice of the full list that falls on the given page, using SharePagerAdapter.PAGE_SIZE, so each
 * page adapter stays fixed after creation. It implements the drag interface with empty methods, so
 * a drag grid using it cannot move, hide or remove targets.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ui.DragGridView;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.ShareTarget;

public class ShareChannelAdapter extends BaseAdapter implements DragGridView.DragAdapter {

    private LayoutInflater inflater;
    private List<ShareTarget> channels;

    public ShareChannelAdapter(List<ShareTarget> channels, int page) {
        this.channels = new ArrayList<>();
        // Page 1 of 10 targets gives start 8 and end 16; the size check stops after index 9, so
        // the page holds two targets.
        int start = page * SharePagerAdapter.PAGE_SIZE;
        int end = start + SharePagerAdapter.PAGE_SIZE;
        for (int i = start; i < channels.size() && i < end; i++) {
            this.channels.add(channels.get(i));
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareTarget target = channels.get(position);

        ChannelViewHolder holder;
        if (convertView == null) {
            // Created lazily from the first parent's context and reused for later rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.item_share_channel, null);

            holder = new ChannelViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_app_icon);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // Label and icon are rebound on every call since views are recycled.
        holder.nameView.setText(target.label);
        holder.iconView.setImageDrawable(target.icon);

        return convertView;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // do nothing
    }

    @Override
    public void removeItem(int position) {
    }

    @Override
    public void hideItem(int position) {
    }

    class ChannelViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
