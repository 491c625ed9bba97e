/*
 * Backs one grid page of app icons with its own copy of the items and supports dragging them
 * around. DragGridView drives the drag through the DragAdapter methods: hideItem blanks one cell,
 * moveItem shifts an item to a new index, and removeItem drops one. A long press on any item but
 * the add symbol starts the drag on the parent grid. Each cell shows either the icon and name, or
 * the add-folder icon for the add symbol. Recommended apps that are not installed also get a
 * badge.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.ui.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppGridAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener, DragGridView.DragAdapter {
    private ArrayList<AppItemModel> items;

    /**
     * Index of the cell drawn invisible, set through hideItem; -1 hides none.
     */
    public int hiddenPosition = -1;

    private Context context;

    public AppGridAdapter(Context context, List<AppItemModel> apps) {
        items = new ArrayList<>();
        this.context = context;
        items.addAll(apps);
    }

    /**
     * Copies the list rather than keeping it, and does not call notifyDataSetChanged itself.
     */
    public void replaceItems(List<AppItemModel> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder appViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_device_rcmd_gird_item, null);
            appViewHolder = new AppViewHolder(convertView);
            convertView.setTag(appViewHolder);
        } else {
            appViewHolder = (AppViewHolder) convertView.getTag();


        }
        appViewHolder.bind(position);
        // INVISIBLE keeps the cell's space in the grid, and the else branch restores recycled
        // views that were hidden.
        if (position == hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // An out-of-range target leaves the list unchanged; fromPosition is not checked here.
        if (toPosition >= items.size() || toPosition < 0) {
            return;
        }
        AppItemModel temp = items.get(fromPosition);
        // Adjacent swaps carry the item step by step, e.g. from 1 to 3 swaps (1,2) then (2,3): the
        // item lands at 3 and the two after it move up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(toPosition, temp);
    }

    @Override
    public void hideItem(int position) {
        hiddenPosition = position;
        // Redraws so the chosen cell turns invisible and any previously hidden one shows again.
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions and the add symbol return false, leaving the long press
        // unconsumed so no drag starts.
        if (position < 0 || position >= items.size()) {
            return false;
        }
        AppItemModel appItemModel = items.get(position);
        if (appItemModel.isAddSymbol) {
            return false;
        }
        // Returns true even when the parent is not a DragGridView, consuming the press without a
        // drag.
        if (parent instanceof DragGridView) {
            ((DragGridView) parent).startDrag();
        }
        return true;
    }


    private final class AppViewHolder {
        public View itemView;
        public ImageView iconView;
        public ImageView recommendView;
        public TextView nameView;

        public AppViewHolder(View view) {
            itemView = view;
            iconView = (ImageView) view.findViewById(R.id.iv_appicon);
            recommendView = (ImageView) view.findViewById(R.id.iv_recommend);
            nameView = (TextView) view.findViewById(R.id.tv_appname);
        }

        public void bind(int position) {
            final AppItemModel app = items.get(position);

            // Reset first because holders are reused for other positions; the badge shows again
            // only for an uninstalled recommended app.
            recommendView.setVisibility(View.GONE);

            if (app.isAddSymbol) {
                iconView.setImageResource(R.drawable.ic_add_folder);
                nameView.setVisibility(View.GONE);
                // The plus_sign_tag lets code holding only the view tell the add cell from an app
                // cell.
                itemView.setTag(R.id.plus_sign_tag, true);
            } else {
                itemView.setTag(R.id.plus_sign_tag, false);
                iconView.setImageDrawable(app.getLogoDrawable());
                nameView.setText(app.getAppName());
                // Needed because a recycled view may last have shown the add symbol with its name
                // hidden.
                nameView.setVisibility(View.VISIBLE);

                if (!app.installed && app.isRecommend) {
                    recommendView.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
