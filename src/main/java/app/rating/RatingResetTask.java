/*
 * Runs 500 ms after the star animation ends and resets the bar to the configured star count, or to
 * 3 when that count lies outside (0, 5].
 */
package app.rating;

class RatingResetTask implements Runnable {
    final StarAnimationListener outer;

    RatingResetTask(StarAnimationListener listener) {
        this.outer = listener;
    }

    public void run() {
        if (this.outer.outer.ratingBar != null) {
            if (this.outer.outer.config.getStars() > 0.0F && this.outer.outer.config.getStars() <= 5.0F) {
                this.outer.outer.ratingBar.setRating(this.outer.outer.config.getStars());
            } else {
                this.outer.outer.ratingBar.setRating(3.0F);
            }

        }
    }
}
