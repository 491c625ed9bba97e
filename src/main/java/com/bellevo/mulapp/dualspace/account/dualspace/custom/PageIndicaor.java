package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of the pager's adapter, following its page count; the current page's dot is
 * highlighted, and animated with a new instance of the animator class when animation is on.
 */
public class PageIndicaor extends LinearLayout implements PagerIndicator {

    private static final int DOT_DP = 6;
    private ViewPager viewPager;
    private PagerAdapter observed;
    private boolean animationEnabled;
    private Class<? extends ViewAnimator> animatorClass;
    private int current;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public PageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public PageIndicaor setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    public PageIndicaor setAnimatorClass(Class<? extends ViewAnimator> animator) {
        animatorClass = animator;
        return this;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        reset();
    }

    /** Follows the pager's current adapter again and rebuilds the dots. */
    public void reset() {
        if (observed != null) {
            observed.unregisterDataSetObserver(pagesObserver);
        }
        observed = viewPager == null ? null : viewPager.getAdapter();
        if (observed != null) {
            observed.registerDataSetObserver(pagesObserver);
        }
        refresh();
    }

    /** Rebuilds the dots from the adapter's page count. */
    public void refresh() {
        removeAllViews();
        int count = observed == null ? 0 : observed.getCount();
        int size = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        setCurrentItem(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int currentItem) {
        current = currentItem;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == currentItem ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            getChildAt(i).setBackground(shape);
        }
        View selected = getChildAt(currentItem);
        if (animationEnabled && animatorClass != null && selected != null) {
            try {
                animatorClass.newInstance().start(selected);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateIndicator(ViewPager pager, int scrollMode) {
        setCurrentItem(pager.getCurrentItem());
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
