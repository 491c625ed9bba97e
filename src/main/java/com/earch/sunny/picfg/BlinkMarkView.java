/*
 * Shows a charging stage mark as a plain View coloured by background. begin turns it green and
 * starts an endless blink, end stops the blink, setBg greys it out and updateTransparent leaves a
 * faded green.
 */
package com.earch.sunny.picfg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A charging stage's mark: green while its stage runs (blinking), grey before, clear after.
 */
public class BlinkMarkView extends View implements AdCallback.BlinkTarget {

    public BlinkMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void begin() {
        setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
        // Alpha fades from 1 to 0.2 over 600 ms, and REVERSE fades it back, so a full blink takes
        // 1.2 s, repeating until end clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    @Override
    public void end() {
        // Only the animation is cleared; the green background stays until setBg or
        // updateTransparent is called.
        clearAnimation();
    }

    @Override
    public void setBg() {
        setBackgroundColor(Color.rgb(0xBD, 0xBD, 0xBD));
    }

    @Override
    public void updateTransparent() {
        // The same green as begin, at alpha 0x66 out of 0xFF.
        setBackgroundColor(Color.argb(0x66, 0x4C, 0xAF, 0x50));
    }
}
