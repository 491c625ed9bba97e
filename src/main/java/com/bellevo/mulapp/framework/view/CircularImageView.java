/*
 * Draws a filled circle behind the normal ImageView content. The radius and fill colour come from
 * XML attributes, defaulting to 0 and white. When the parent leaves a size unspecified,
 * measurement uses the diameter, and onDraw paints the circle centred before ImageView draws the
 * image on top. A radius of 0 or less leaves plain ImageView drawing.
 */
package com.bellevo.mulapp.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bellevo.mulapp.framework.R;

public class CircularImageView extends LDImageView {

    private float radius;
    private int fillColor;
    private Paint paint;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView);
        radius = array.getDimension(R.styleable.CircularImageView_radius, 0);
        fillColor = array.getColor(R.styleable.CircularImageView_fillColor, Color.WHITE);
        // The TypedArray must be recycled after reading, so both values are copied into fields
        // first.
        array.recycle();
        paint = new Paint();
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // EXACTLY and AT_MOST both take the full spec size, so wrap_content under AT_MOST fills
        // the space offered. Only UNSPECIFIED uses the diameter: a radius of 24px gives 48 by 48.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
        } else {
            width = (int) (radius * 2);
        }
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = heightSpecSize;
        } else {
            height = (int) (radius * 2);
        }
        setMeasuredDimension(width, height);//保存测量宽度和测量高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less skips the circle entirely.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        //画圆形背景
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, Math.min(radius * 2, Math.min(getMeasuredWidth
                (), getMeasuredHeight())) / 2, paint);
        // The image is drawn over the circle.
        super.onDraw(canvas);
    }
}
