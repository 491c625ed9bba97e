/*
 * Drives the rate dialog's star animation: each repeat shows animCount modulo 6, so the stars go
 * 1, 2, 3, 4, 5, 0, 1, 2, 3, 4. At the end it fills all five stars and posts RatingResetTask.
 */
package app.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StarAnimationListener extends AnimatorListenerAdapter {
    final RateAppDialog outer;

    StarAnimationListener(RateAppDialog dialog) {
        this.outer = dialog;
    }

    public void onAnimationEnd(Animator animator) {
        if (this.outer.ratingBar != null) {
            this.outer.ratingBar.setRating(5.0F);
            this.outer.ratingBar.postDelayed(new RatingResetTask(this), 500L);
        }

    }

    public void onAnimationRepeat(Animator animator) {
        this.outer.animCount++;
        this.outer.ratingBar.setRating((float)this.outer.animCount % 6.0F);
    }
}
