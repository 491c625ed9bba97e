/*
 * Scroller whose explicit-duration scrolls are stretched or shortened by durationScale, which
 * defaults to 1 and leaves durations unchanged. A new scale affects only scrolls started after it
 * is set.
 */
package com.bellevo.mulapp.framework.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double durationScale = 1D;

    public ScaledScroller(Context context) {
        super(context);
    }

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The cast truncates: 250 ms at scale 1.5 gives 375, at 0.3 gives 75, and a scale of 0
        // gives an instant scroll.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
