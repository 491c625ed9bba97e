/*
 * ViewPager that stores where each press starts and, for ACTION_DOWN and ACTION_UP, intercepts
 * only while the pointer is within 20 px of that point on both axes. At ACTION_DOWN the offset is
 * always zero, so that event is always intercepted; other actions return the result of the default
 * branch.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PeopleViewPager extends ViewPager {

    public PeopleViewPager(Context context) {
        super(context);
    }

    public PeopleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX;
    private float downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.e("jdoe","x="+downX+",y="+downY);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX= event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.dispatchTouchEvent(event);
        }

        // 相对按下位置偏移小于20时拦截
        return Math.abs(event.getX()-downX)<20&&Math.abs(event.getY()-downY)<20;
    }

}
