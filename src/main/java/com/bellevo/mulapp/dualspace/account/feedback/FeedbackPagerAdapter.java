package com.bellevo.mulapp.dualspace.account.feedback;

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

/**
 * Pages of up to PAGE_SIZE mail apps in one row.
 */
public class FeedbackPagerAdapter extends PagerAdapter {
    public static final int PAGE_SIZE = 4;

    private final Context context;
    private final List<MailAppInfo> items = new ArrayList<>();
    private final List<GridView> pages = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    public FeedbackPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(List<MailAppInfo> mailApps) {
        items.clear();
        items.addAll(mailApps);
        pages.clear();
        int pageCount = (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < pageCount; i++) {
            GridView pageView = (GridView) LayoutInflater.from(context).inflate(R.layout.grid_view_share, null);
            pageView.setNumColumns(PAGE_SIZE);
            pageView.setOnItemClickListener(itemClickListener);
            pageView.setAdapter(new FeedbackListAdapter(items, i));
            pages.add(pageView);
        }
        notifyDataSetChanged();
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
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
