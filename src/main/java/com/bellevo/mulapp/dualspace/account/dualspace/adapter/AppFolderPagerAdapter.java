/*
 * Splits a flat app list into pages of columns × rows cells and shows each page in a ViewPager as
 * a DragGridView. refreshApps copies the new list, drops every cached grid and notifies the pager.
 * Because getItemPosition returns POSITION_NONE, the pager then destroys and re-instantiates each
 * visible page. instantiateItem cuts its page out of the shared list. It then either refills the
 * cached grid for that position or inflates a new one, wired to an AppGridAdapter and the stored
 * listeners.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.ui.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppFolderPagerAdapter extends PagerAdapter {

    private static final String TAG = "LauncherPagerAdapter";

    private ArrayList<AppItemModel> apps;
    /**
     * Default 3 by 3 gives nine cells per page; rows has no setter.
     */
    private int columns = 3;
    private int rows = 3;
    /**
     * Cache of grids by page index; entries survive destroyItem and are cleared only by
     * refreshApps.
     */
    public HashMap<Integer, DragGridView> pageViews;
    private LayoutInflater inflater;
    private Context context;

    private AdapterView.OnItemClickListener itemClickListener;
    private DragGridView.DragMoveListener dragMoveListener;

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDragMoveListener(DragGridView.DragMoveListener l) {
        dragMoveListener = l;
    }

    public AppFolderPagerAdapter(Context context) {
        apps = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        pageViews = new HashMap<>();
    }

    /**
     * Clearing pageViews first means grids created after this call pick up the click and drag
     * listeners set at that time.
     */
    public void refreshApps(List<AppItemModel> newApps) {
        pageViews.clear();
        apps.clear();
        apps.addAll(newApps);

        notifyDataSetChanged();
    }

    /**
     * Recomputed on each call, so a later setColumns changes both the page slicing and getCount.
     */
    public int getPageSize() {
        return columns * rows;
    }

    public void setColumns(int column) {
        this.columns = column;
    }

    @Override
    public int getCount() {
        if (apps == null || apps.size() == 0) {
            return 0;
        }
        // Ceiling division, e.g. 10 apps with 9 cells per page gives ceil(10/9) = 2 pages.
        return (int) Math.ceil(apps.size() * 1.0 / (columns * rows));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        int appsCount = apps.size();
        // For 10 apps and page 1: start = 9, the remaining 1 is not more than 9, so end = 10 and
        // the page holds one app.
        int start = getPageSize() * position;
        int end = appsCount - start > getPageSize() ? start + getPageSize() : appsCount;
        // subList is a view of apps; AppGridAdapter copies it into its own list.
        List<AppItemModel> appsOfPage = apps.subList(start, end);
        if (pageViews.containsKey(position)) {
            DragGridView dragGridView = pageViews.get(position);
            // A cached grid keeps its adapter and listeners; only its items are swapped.
            AppGridAdapter appGridAdapter = (AppGridAdapter) dragGridView.getAdapter();
            appGridAdapter.replaceItems(appsOfPage);
            view = dragGridView;
        } else {
            DragGridView dragGridView = (DragGridView) inflater.inflate(
                    R.layout.grid_view_folder, null);
            pageViews.put(position, dragGridView);
            // The view id equals the page index.
            dragGridView.setId(position);
            AppGridAdapter appGridAdapter = new AppGridAdapter(context, appsOfPage);
            dragGridView.setAdapter(appGridAdapter);
            // Long press goes to the grid adapter, which starts a drag for any cell except the add
            // symbol.
            dragGridView.setOnItemLongClickListener(appGridAdapter);
            dragGridView.setOnItemClickListener(itemClickListener);
            dragGridView.setDragMoveListener(dragMoveListener);
            view = dragGridView;
        }
        container.addView(view);
        return view;
    }
}
