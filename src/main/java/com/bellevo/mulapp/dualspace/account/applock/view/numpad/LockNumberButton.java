/*
 * Draws a single label centred in a button, using its own paint instead of the inherited text
 * rendering. The label, colour and size set through this class go only to that paint. onDraw
 * places the text after the superclass has drawn its own content.
 */
package com.bellevo.mulapp.dualspace.account.applock.view.numpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LockNumberButton extends AppCompatButton {

    private Paint textPaint;
    private String text;

    public LockNumberButton(Context context) {
        this(context, null);
    }


    public LockNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Overloads the inherited setText for String arguments and only stores the label, so the
     * superclass's text stays unchanged and nothing is redrawn until the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    @Override
    public void setTextSize(float size) {
        // The size goes straight to the paint as pixels, and the inherited TextView size is left
        // as it was.
        textPaint.setTextSize(size);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {

            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, 1, rect);
            float textWidth = textPaint.measureText(text);
            int textHeight = rect.height();
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textOffset = (fontMetrics.bottom - fontMetrics.top);
            // Puts the font's top-to-bottom box in the vertical middle. For height 100 with top
            // -40 and bottom 10, the box is 50 tall, so baseY = 100 - 25 - 10 = 65 and the box
            // spans 25 to 75.
            float baseY = getHeight() - (getHeight() - textOffset) / 2 - fontMetrics.bottom;
            // measureText covers the whole label, so labels of several characters are centred
            // horizontally as well.
            canvas.drawText(text, getWidth() / 2f - textWidth / 2, baseY, textPaint);
        }
    }
}
