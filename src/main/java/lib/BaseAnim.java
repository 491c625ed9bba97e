/*
 * Holds one Animator and exposes targeting, starting and listening. Each Listener callback
 * receives this wrapper rather than the raw Animator, so callers deal only in BaseAnim. Subclasses
 * such as AnimSet and PropertyAnim supply the Animator.
 */
package lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * A thin wrapper of an android.animation.Animator whose listener is told of this wrapper.
 */
public abstract class BaseAnim {

    /**
     * Shared with subclasses and with AnimSet.playTogether, which collects this field from each of
     * its items.
     */
    protected final Animator animator;

    protected BaseAnim(Animator animator) {
        this.animator = animator;
    }

    /**
     * Each call adds one more adapter. Listeners accumulate, and nothing here removes them.
     */
    public void addListener(final Listener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(BaseAnim.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(BaseAnim.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(BaseAnim.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(BaseAnim.this);
            }
        });
    }

    public void setTarget(Object target) {
        animator.setTarget(target);
    }

    public void start() {
        animator.start();
    }

    public interface Listener {
        void onAnimationStart(BaseAnim animation);

        void onAnimationEnd(BaseAnim animation);

        void onAnimationCancel(BaseAnim animation);

        void onAnimationRepeat(BaseAnim animation);
    }
}
