/*
 * ImageView subclass that clears the callback on its background and image drawables when it is
 * detached from a window, so those drawables stop pointing back at this view. Otherwise it behaves
 * as a plain ImageView.
 */
package com.bellevo.mulapp.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LDImageView extends ImageView {

    public LDImageView(Context context) {
        // Goes straight to ImageView with null attributes instead of chaining through the
        // three-argument constructor.
        super(context, null);
    }

    public LDImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass detach runs first; the callbacks are cleared only afterwards.
        super.onDetachedFromWindow();

        Drawable background = this.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }
}
