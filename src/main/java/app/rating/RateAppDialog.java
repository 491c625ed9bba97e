/*
 * Shows a five-star rating dialog whose colors come from theme attributes and whose stars, texts,
 * colors and animation may be overridden by a PromptConfig record fetched in onCreate. onCreate
 * builds the views, clamps the initial rating, then applies the star tint and the config last so
 * config values win. While the user changes stars, onRatingChanged switches the OK label between
 * rate and feedback text. onClick dismisses and reports onRate for exactly five stars, onFeedback
 * for fewer, or onCancel. If the config asks for it, onAttachedToWindow starts an animation that
 * StarAnimationListener and RatingResetTask turn into star steps and a final reset.
 */
package app.rating;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import app.cache.lookup.LookupProvider;
import app.cache.model.PromptConfig;
import app.log.Logger;
import com.bellevo.muladapter.AppUtils;

import com.verk.touch.R;
import com.bellevo.muladapter.StringDecoder;

public class RateAppDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Stays 0 unless setInitialRating runs before onCreate; values outside 0 to 5 become 3 there.
     */
    private float initialRating;
    private RateDialogListener listener;
    /**
     * Package-private so the animation helpers can read it; null when the fetch in onCreate fails.
     */
    PromptConfig config;
    /**
     * Counts animation repeats; StarAnimationListener advances it and shows it as the star count.
     */
    int animCount;
    RatingBar ratingBar;
    private TextView titleView;
    private TextView okButton;
    private TextView cancelButton;

    public RateAppDialog(Context context) {
        super(context);
        this.animCount = 0;
        // A tap outside the dialog does not close it.
        this.setCanceledOnTouchOutside(false);
    }

    // Cycles the stars through a repeating animation before settling on the configured rating
    private void startAnimation() {
        this.animCount = 0;
        this.ratingBar.setRating((float)this.animCount);
        // The animated values are unused; 10 repeats of 200 ms give 11 runs of about 2.2 s and 10
        // repeat callbacks before the end callback.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, 1});
        animator.setDuration(200L);
        animator.addListener(new StarAnimationListener(this));
        animator.setRepeatCount(10);
        animator.start();
    }

    private int getButtonTextColor() {
        int color = this.getDefaultAccentColor();

        try {
            // A missing app attribute makes getColor return the accent fallback.
            TypedArray array = this.getContext().obtainStyledAttributes(new int[]{R.attr.colorRateButtonText});
            color = array.getColor(0, color);
            array.recycle();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        return color;
    }

    private int getDefaultAccentColor() {
        int color = -16777216;

        try {
            TypedArray array = this.getContext().obtainStyledAttributes(android.R.style.Theme_DeviceDefault, new int[]{16843829});
            color = array.getColor(0, color);
            array.recycle();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        return color;
    }

    private int getRatingBarColor() {
        // -1 means no color was set; applyRatingBarColor skips tinting on it.
        int color = -1;

        try {
            TypedArray array = this.getContext().obtainStyledAttributes(new int[]{R.attr.colorRatingBar});
            // Without hasValue the sentinel would stay, but the check keeps it explicit when the
            // attribute is absent.
            if (array.hasValue(0)) {
                color = array.getColor(0, color);
            }
            array.recycle();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        return color;
    }

    private float getDefaultTextSize() {
        // Fallback of 16 dp in pixels, used when the theme gives no size or the lookup throws.
        float size = AppUtils.dpToPx(this.getContext(), 16.0F);

        try {
            TypedArray array = this.getContext().obtainStyledAttributes(new int[]{16842901});
            size = array.getDimension(0, size);
            array.recycle();
        } catch (Exception e) {
            size = AppUtils.dpToPx(this.getContext(), 16.0F);
        }

        return size;
    }

    private int getTitleColor() {
        int color = this.getDefaultAccentColor();

        try {
            // Index 0 is the base color; the app attribute at index 1 overrides it only when the
            // theme defines it.
            TypedArray array = this.getContext().obtainStyledAttributes(new int[]{16842806, R.attr.colorRateTitleText});
            color = array.getColor(0, color);
            if (array.hasValue(1)) {
                color = array.getColor(1, color);
            }
            array.recycle();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }

        return color;
    }

    private void applyRatingBarColor() {
        int color = this.getRatingBarColor();
        if (color != -1) {
            int sdkInt = Build.VERSION.SDK_INT;

            try {
                // Before API 21 there is no progress tint list, so the third layer of the progress
                // drawable gets a color filter; a failed cast or a missing layer is swallowed.
                if (sdkInt < 21) {
                    LayerDrawable layers = (LayerDrawable)this.ratingBar.getProgressDrawable();
                    layers.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } else {
                    ColorStateList tint = ColorStateList.valueOf(color);
                    this.ratingBar.setProgressTintList(tint);
                }
            } catch (Exception | Error e) {
            }
        }

    }

    private void applyConfig() {
        if (this.config != null) {
            // Star counts outside (0, 5] are ignored, so a 0 keeps the initial rating.
            if (this.config.getStars() > 0.0F && this.config.getStars() <= 5.0F) {
                this.ratingBar.setRating(this.config.getStars());
            }

            if (!TextUtils.isEmpty(this.config.getTitle())) {
                this.titleView.setText(this.config.getTitle());
            }

            // When parsing throws, parseTitleColor falls back to the theme title color.
            this.titleView.setTextColor(this.parseTitleColor(this.config.getTitleColor()));
            if (!TextUtils.isEmpty(this.config.getOkText())) {
                this.okButton.setText(this.config.getOkText());
            }

            this.okButton.setTextColor(this.parseButtonColor(this.config.getOkColor()));
            if (!TextUtils.isEmpty(this.config.getCancelText())) {
                this.cancelButton.setText(this.config.getCancelText());
            }

            this.cancelButton.setTextColor(this.parseButtonColor(this.config.getCancelColor()));
            // INVISIBLE, unlike GONE, keeps the cancel button's space, so the layout does not
            // shift.
            this.cancelButton.setVisibility(this.config.isCancelShown() ? View.VISIBLE : View.INVISIBLE);
        }

    }

    private void adjustWindowWidth() {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes 95% of the screen width: 1080 px gives 1026 px.
        attributes.width = (int)((float)screenWidth * 0.95F);
        this.getWindow().setAttributes(attributes);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean animate;
        // Without a config nothing animates.
        if (this.config != null) {
            animate = this.config.isAnimated();
        } else {
            animate = false;
        }

        if (animate) {
            this.startAnimation();
        }

    }

    public void onClick(View view) {
        // The dialog is dismissed before any callback runs.
        this.dismiss();
        if (view.getId() == R.id.dlg_ok) {
            // Step size 1 keeps ratings whole, so only a full five stars counts as a rate; any
            // lower rating asks for feedback.
            if (this.ratingBar.getRating() == 5.0F) {
                if (this.listener != null) {
                    this.listener.onRate();
                }
            } else if (this.listener != null) {
                this.listener.onFeedback();
            }
        } else if (view.getId() == R.id.dlg_cancel && this.listener != null) {
            this.listener.onCancel();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // On failure config stays null; applyConfig, onAttachedToWindow and onRatingChanged
            // treat null as no config.
            this.config = LookupProvider.getInstance(this.getContext()).fetchRecord(StringDecoder.decode(""));
        } catch (Exception e) {
        }

        // Window features must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.hbs_rate_app);
        this.ratingBar = (RatingBar)this.findViewById(R.id.ratebar);
        this.ratingBar.setNumStars(5);
        this.ratingBar.setStepSize(1.0F);
        // The listener is attached before setRating below, so the initial rating already sets the
        // OK label.
        this.ratingBar.setOnRatingBarChangeListener(this);
        this.okButton = (TextView)this.findViewById(R.id.dlg_ok);
        this.titleView = (TextView)this.findViewById(R.id.bs_title);
        this.titleView.setTextColor(this.getTitleColor());
        this.cancelButton = (TextView)this.findViewById(R.id.dlg_cancel);
        this.cancelButton.setTextColor(this.getButtonTextColor());
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getDefaultTextSize());
        this.cancelButton.setOnClickListener(this);
        // This is the same view as okButton, looked up a second time.
        TextView okView = (TextView)this.findViewById(R.id.dlg_ok);
        okView.setTextColor(this.getButtonTextColor());
        okView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getDefaultTextSize());
        okView.setOnClickListener(this);
        this.adjustWindowWidth();
        // 0 passes this check; only negatives or values above 5 become 3.
        if (this.initialRating < 0.0F || this.initialRating > 5.0F) {
            this.initialRating = 3.0F;
        }

        this.ratingBar.setRating(this.initialRating);
        this.applyRatingBarColor();
        // Config runs last so its stars, texts and colors replace the defaults set above.
        this.applyConfig();
    }

    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // An OK text from the config is kept; otherwise the label follows the rating.
        if (this.config == null || TextUtils.isEmpty(this.config.getOkText())) {
            if (rating == 5.0F) {
                this.okButton.setText(R.string.hbs_rate_us);
            } else {
                this.okButton.setText(R.string.hbs_feedback);
            }
        }

    }

    private int parseButtonColor(String colorString) {
        int color;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws on others, which sends
            // the code to the theme fallback.
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            color = this.getButtonTextColor();
        }

        return color;
    }

    private int parseTitleColor(String colorString) {
        int color;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {
            color = this.getTitleColor();
        }

        return color;
    }

    public void setListener(RateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only if called before the dialog is first shown, since onCreate reads it.
     */
    public void setInitialRating(float rating) {
        this.initialRating = rating;
    }

    public interface RateDialogListener {
        void onFeedback();

        void onCancel();

        void onRate();
    }
}
