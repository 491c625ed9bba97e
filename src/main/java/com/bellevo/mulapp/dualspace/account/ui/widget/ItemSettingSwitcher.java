/*
 * Turns the setting row into an on/off switch whose right icon is a selectable switch drawable. A
 * tap on that icon reports the next state to a SwitchListener and, unless auto-switching is turned
 * off, flips the icon's selected state itself.
 */
package com.bellevo.mulapp.dualspace.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.R;

public class ItemSettingSwitcher extends ItemSettingView implements View.OnClickListener {

    private SwitchListener switchListener;

    public ItemSettingSwitcher(Context context) {
        super(context);
    }

    public ItemSettingSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSettingSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // Replaces any right drawable read from XML by the parent's initView; the icon's selected
        // state is what the switch treats as checked.
        setRightIcon(R.drawable.selector_switch);
        // A switch row with no description of its own gets a default one here.
        if (descView.getVisibility() != VISIBLE) {
            setDesc(R.string.item_lock_mode_at_screen_off);
        }
        rightIconView.setOnClickListener(this);
    }

    /**
     * Its initializer runs only after the parent constructor has already called initView, so
     * initView must not read this field.
     */
    private boolean switchAuto = true;

    /**
     * 默认开关选中状态是自动变化
     *
     * @param switchAuto
     */
    public void setSwitchAuto(boolean switchAuto) {
        this.switchAuto = switchAuto;
    }

    @Override
    public void onClick(View v) {
        if (v == rightIconView) {
            if (this.switchListener != null) {
                // The listener is told the state the switch is about to take: an unselected icon
                // reports true, then becomes selected.
                this.switchListener.onSwitchChanged(this, !rightIconView.isSelected());
            }
            // When auto-switching is off, the icon keeps its state and the caller must set it
            // through setChecked.
            if (this.switchAuto) {
                rightIconView.setSelected(!rightIconView.isSelected());
            }
        }
    }

    public void setChecked(boolean checked) {
        rightIconView.setSelected(checked);
    }

    public interface SwitchListener {
        void onSwitchChanged(ItemSettingSwitcher itemSettingSwitcher, boolean checked);
    }
}
