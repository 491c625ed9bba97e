/*
 * Lays out share targets across ViewPager pages, eight per page in four columns. replaceChannels
 * copies the targets, builds every page grid up front and notifies the pager. The pager then only
 * adds and removes these prebuilt grids. POSITION_NONE makes it drop and reload all pages after
 * each rebuild.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellevo.mulapp.dualspace.account.R;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.ShareTarget;

public class SharePagerAdapter extends PagerAdapter {
    /**
     * Also read by ShareChannelAdapter to slice its page, so both sides use the same page size.
     */
    public static final int PAGE_SIZE = 8;
    public static final int COLUMNS = 4;
    private static final String TAG = "SharePagerAdapter";

    private ArrayList<ShareTarget> channels;

    private List<GridView> pages;

    private AdapterView.OnItemClickListener itemClickListener;

    private Context context;

    public SharePagerAdapter(Context context) {
        this.context = context;
        channels = new ArrayList<>();
        pages = new ArrayList<>();
    }

    public void replaceChannels(List<ShareTarget> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        buildPages();
        notifyDataSetChanged();
    }

    private void buildPages() {
        // Ceiling division: 17 targets give 2 full pages plus 1, so 3; 16 give 2; none give 0
        // pages.
        int pageCount = channels.size() % PAGE_SIZE == 0 ? channels.size() / PAGE_SIZE : (channels.size() / PAGE_SIZE) + 1;
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            // set adapter
            GridView pageView = (GridView) LayoutInflater.from(context).inflate(R.layout.grid_view_share, null);

            ShareChannelAdapter shareChannelAdapter = new ShareChannelAdapter(channels, i);

            pageView.setNumColumns(COLUMNS);

            // The listener is read at build time, so setItemClickListener must be called before
            // replaceChannels for the pages to get it.
            pageView.setOnItemClickListener(itemClickListener);

            pageView.setSelector(context.getResources().getDrawable(R.drawable.color_selector));

            pageView.setAdapter(shareChannelAdapter);

            pages.add(pageView);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Grids stay in pages after destroyItem, so the same view object is added back when the
        // page returns.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the grid; the pages list keeps it for reuse.
        container.removeView((View) object);
    }
}
