/*
 * Base for one-off view animations: a subclass adds its property animations to the shared AnimSet
 * in animateView, and start runs them. runAnimation first returns the view to neutral alpha,
 * scale, translation and rotation, then lets the subclass fill the set. It then applies the
 * duration, an optional interpolator, a positive delay and the listener, and starts the set on the
 * view. The setters return this, so they can be chained before start.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.view.View;
import android.view.animation.Interpolator;

import lib.AnimSet;
import lib.BaseAnim;
import lib.ViewProps;

/**
 * 统一的View动画实现类
 */

public abstract class ViewAnimator {

    /**
     * One set per instance; animateView adds animations to it, and runAnimation configures and
     * starts it.
     */
    protected AnimSet animator = new AnimSet();
    protected long duration = 200;
    private Interpolator interpolator;
    private AnimatorListener listener = null;
    /**
     * Zero by default, and only a positive value is passed to the set.
     */
    private long delay;

    protected void runAnimation(View target) {
        // First, preset the views parameters for animation
        resetViewState(target);

        // Then let the subclass apply animations as needed
        animateView(target);

        // Finally, build the animations in a set and run them
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if(delay > 0){
            animator.setStartDelay(delay);
        }

        if (listener != null) {
            // Adapts the library's listener to AnimatorListener, forwarding each of the four
            // callbacks unchanged.
            animator.addListener(new BaseAnim.Listener() {
                @Override
                public void onAnimationStart(BaseAnim animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(BaseAnim animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(BaseAnim animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(BaseAnim animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }

        animator.setTarget(target);
        animator.start();
    }

    public abstract void animateView(View view);

    /**
     * Public and static, so callers can also use it to return a view to its resting state outside
     * an animation.
     */
    public static void resetViewState(View view) {
        ViewProps.setAlpha(view, 1f);
        ViewProps.setScaleX(view, 1f);
        ViewProps.setScaleY(view, 1f);
        ViewProps.setTranslationX(view, 0f);
        ViewProps.setTranslationY(view, 0f);
        ViewProps.setRotation(view, 0f);
        ViewProps.setRotationY(view, 0f);
        ViewProps.setRotationX(view, 0f);
    }

    /**
     * Read on each run, so calling this before start replaces any value a subclass constructor
     * set.
     */
    public ViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator setDelay(long delay){
        this.delay = delay;
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator setListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(View view) {
        runAnimation(view);
    }

    public interface AnimatorListener {
        void onAnimationStart(BaseAnim animation);
        void onAnimationEnd(BaseAnim animation);
        void onAnimationCancel(BaseAnim animation);
        void onAnimationRepeat(BaseAnim animation);
    }

}
