/*
 * Lays out one row of square keys with equal gaps at both ends and between the keys. It measures
 * its children, takes the full offered width, and sets its height to the top spacing plus one key
 * size. Layout then places each child as an itemSize square below that spacing, ignoring the
 * child's own measured size. The key size must be set before the first measure, or the row is only
 * the spacing tall.
 */
package com.bellevo.mulapp.dualspace.account.applock.view.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellevo.mulapp.dualspace.account.R;

import ad.mediation.Logger;

public class LockNumberRowLayout extends ViewGroup {

    public static final int COLUMN_COUNT = 3;

    private int verticalSpace;
    private int itemSize;

    public LockNumberRowLayout(Context context) {
        this(context, null);
    }

    public LockNumberRowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockNumberRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once at construction; it is the empty band above the keys and is counted in the
        // measured height.
        verticalSpace = (int) context.getResources().getDimension(R.dimen.lock_button_vertical_space);
    }

    public void setItemSize(int size) {
        itemSize = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.log("dev_user", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth, measuredHeight;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            //不需要关心隐藏的视图
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }

        // Width is the spec size whatever its mode, so under WRAP_CONTENT the row still fills the
        // space offered.
        measuredWidth = specWidth;
        // Height ignores the children's measured heights and the height spec, so the row is always
        // exactly spacing plus one key tall.
        measuredHeight = verticalSpace + itemSize;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.log("dev_user", "onLayout");
        int columns = getChildCount();
        // Three keys leave four gaps. With a 1000 px width and 200 px keys, the gap is (1000 -
        // 600) / 4 = 100, giving key lefts of 100, 400 and 700.
        int gap = (getMeasuredWidth() - itemSize * COLUMN_COUNT) / (COLUMN_COUNT + 1);
        // Positions depend only on the index, so walking the children backwards gives the same
        // result as walking forwards.
        for (int i = columns - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.layout(itemSize * i + (i + 1) * gap, verticalSpace, itemSize * i + (i + 1) * gap + itemSize, verticalSpace + itemSize);
        }
    }
}
