/*
 * Grows a view from its normal size to 1.5 times on both axes at once, with the base class running
 * the set over a duration of 200.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.view.View;

import lib.PropertyAnim;

/**
 * 放大动画
 */

public class ScaleUpAnimator extends ViewAnimator{
    public ScaleUpAnimator() {
        duration = 200;
    }

    @Override
    public void animateView(View view) {
        animator.playTogether(
                PropertyAnim.ofFloat(view, "scaleX",
                        1.0f, 1.5f),
                PropertyAnim.ofFloat(view, "scaleY", 1.0f, 1.5f));
    }
}
