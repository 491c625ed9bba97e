/*
 * Builds a settings row by inflating a layout with a title, an optional description and a
 * right-side icon, then filling them from XML attributes when present. Every constructor ends in
 * initView, which subclasses may override to restyle the row after calling the parent version. The
 * setters then update the same three views, and an empty description hides its line instead of
 * showing blank text.
 */
package com.bellevo.mulapp.dualspace.account.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.bellevo.mulapp.dualspace.account.R;

public class ItemSettingView extends RelativeLayout {


    protected TextView titleView;
    protected TextView descView;
    protected ImageView rightIconView;

    public ItemSettingView(Context context) {
        this(context, null);
    }

    public ItemSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView is called inside the constructor, so the three view fields are set before any
        // setter can run.
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_setting, this);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        rightIconView = findViewById(R.id.iv_right);
        if (attrs != null) {
            // The indices read below are 0 for the description, 1 for the title and 2 for the
            // right drawable; an absent attribute yields null, which hides the description and
            // leaves the title empty.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .ItemSettingView);
            String title = typedArray.getString(1);
            String desc = typedArray.getString(0);
            setTitle(title);
            setDesc(desc);
            Drawable rightDrawable = typedArray.getDrawable(2);
            setRightIcon(rightDrawable);
            // The TypedArray must be recycled after its last read and must not be used afterwards.
            typedArray.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleResId) {
        setTitle(getContext().getResources().getText(titleResId));
    }

    public void setDesc(CharSequence description) {
        // Null and "" both count as empty, so either one hides the description with GONE, which
        // also frees its space in the layout.
        if (TextUtils.isEmpty(description)) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(description);
        }
    }

    public void setDesc(@StringRes int descResId) {
        setDesc(getContext().getResources().getText(descResId));
    }

    public void setRightIcon(@DrawableRes int drawableResId) {
        setRightIcon(ContextCompat.getDrawable(getContext(), drawableResId));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the title colour follows the enabled state; the description and the icon keep
        // theirs.
        if (enabled) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R
                    .color.color_666666));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R
                    .color.color_CCCCCC));
        }
    }

    public void setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
    }
}
