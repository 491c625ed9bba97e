/*
 * Turns a list of menu models into popup rows showing an icon, a title and an optional VIP badge.
 * Models carry resource ids. These are resolved through the context from AppContextHolder each
 * time a row is bound. Rows are recycled through a view holder kept in the view tag.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.model.MenuItemModel;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list shows no rows.
     */
    List<MenuItemModel> items;

    public PopupMenuAdapter(List<MenuItemModel> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemModel item = items.get(position);

        MenuViewHolder menuViewHolder;
        if (convertView == null) {

            // Inflating against parent without attaching lets the row take layout params from the
            // list, which adds the row itself.
            convertView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.popup_menu_item, parent, false);
            menuViewHolder = new MenuViewHolder(convertView);
            convertView.setTag(menuViewHolder);
        } else {
            menuViewHolder = (MenuViewHolder) convertView.getTag();
        }

        menuViewHolder.bind(item);

        return convertView;
    }

    private final class MenuViewHolder {
        View itemView;
        ImageView iconView;
        TextView titleView;
        ImageView vipView;

        private MenuViewHolder(View view) {
            this.itemView = view;
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            vipView = (ImageView) view.findViewById(R.id.iv_vip);
        }

        public void bind(MenuItemModel menuItemModel) {
            // Ids are resolved on every bind; this uses the Resources.getDrawable(int) overload,
            // which takes no theme.
            iconView.setImageDrawable(AppContextHolder.getContext().getResources().getDrawable(menuItemModel.iconId));
            titleView.setText(AppContextHolder.getContext().getResources().getString(menuItemModel.titleId));
            // GONE rather than INVISIBLE, so rows without VIP leave no gap for the badge.
            vipView.setVisibility(menuItemModel.isVip ? View.VISIBLE : View.GONE);
        }
    }
}
