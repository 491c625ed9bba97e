/*
 * A BaseAnim backed by an AnimatorSet that runs several wrapped animators at once and applies
 * duration, interpolator and start delay to the set as a whole.
 */
package lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

public class AnimSet extends BaseAnim {

    public AnimSet() {
        super(new AnimatorSet());
    }

    public void playTogether(BaseAnim... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            // This reads each item's protected animator field, which is reachable because all the
            // wrappers share the lib package.
            animators[i] = items[i].animator;
        }
        ((AnimatorSet) animator).playTogether(animators);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }
}
