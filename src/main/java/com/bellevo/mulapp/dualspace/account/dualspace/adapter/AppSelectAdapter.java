/*
 * Lists apps with a check box each for the user to pick from. The adapter holds the caller's list
 * by reference. A click on a row toggles its box, writes the new state into that app's checked
 * field and reports it to the SelectionListener. Setting clickLocked makes row clicks do nothing.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;

import java.util.List;

public class AppSelectAdapter extends BaseAdapter {
    /**
     * Not copied, so checked flags written here are visible to whoever passed the list in.
     */
    List<AppItemModel> apps;

    private final Context context;

    /**
     * While true, row clicks leave the check box and model unchanged.
     */
    public boolean clickLocked;

    SelectionListener selectionListener;

    public AppSelectAdapter(Context context, List<AppItemModel> appModels) {
        this.apps = appModels;
        this.context = context;
    }

    /**
     * Replaces the reference and redraws; a null list shows zero rows.
     */
    public void setApps(List<AppItemModel> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_select_app, null);
            holder = new AppItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }
        holder.bind(apps.get(position));
        return convertView;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    class AppItemHolder {
        public View itemView;
        public TextView nameView;
        public ImageView iconView;
        public CheckBox checkBox;

        private AppItemHolder(View itemView) {
            this.itemView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            this.iconView = (ImageView) itemView.findViewById(R.id.img_app_icon);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.ck_select_app);
        }

        void bind(final AppItemModel app) {
            nameView.setText(app.getAppName());
            // Restores the box from the model because a recycled view may carry another app's
            // state.
            checkBox.setChecked(app.checked);
            iconView.setImageDrawable(app.getLogoDrawable());

            // Set again on every bind so the handler captures the app now shown in this reused
            // view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLocked) {
                        return;
                    }
                    // The model is updated from the box after toggling, so the two stay equal.
                    checkBox.toggle();
                    app.checked = checkBox.isChecked();
                    if (selectionListener != null) {
                        // The size passed is the total number of apps, not the number selected.
                        selectionListener.onSelectionChanged(checkBox.isChecked(), apps.size());
                    }
                }
            });
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean selected, int size);
    }
}
