/*
 * Draws three dots spaced evenly across the view's width and lights them from the left.
 * setMaxWidth sets how many are lit and requests a redraw, and onDraw paints lit dots green and
 * the rest grey.
 */
package com.earch.sunny.picfg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots between two stage marks, lit from the left as the stage goes on.
 */
public class DotProgressView extends View implements AdCallback.MaxWidthListener {

    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always between 0 and DOTS, because setMaxWidth clamps it.
     */
    private int lit;

    public DotProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMaxWidth(int step) {
        // Step -1 lights 0 dots, step 1 lights 2, and step 5 is clamped to 3.
        lit = Math.max(0, Math.min(DOTS, step + 1));
        invalidate();
    }

    public int getLitCount() {
        return lit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets an equal slot. For a 300 by 40 view, gap is 100, radius is min(100, 40) /
        // 4 = 10, and the centres are at x = 50, 150 and 250.
        float gap = getWidth() / (float) DOTS;
        float radius = Math.min(gap, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i < lit ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
            canvas.drawCircle(gap * i + gap / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
