/*
 * Drives a charging screen inside a host Activity: it inflates the layout, shows battery level and
 * charging stage, and loads an ad into a hidden container. initView must run first, because it
 * sets every view field that updateProgress and the other display methods use; a task delayed by
 * 500 ms then receives the slot id. startTimer runs a task every second on a background Timer,
 * while handler posts to the main looper. The host is reached by casting the Activity to
 * AdCallback for ad parameters and impression reports, and any failure there is swallowed.
 */
package ad.cm.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.BatteryInfo;
import app.cache.ChargeSettings;
import app.preload.ConfigSet;
import app.preload.Preloader;
import com.bellevo.muladapter.AppUtils;

import com.earch.sunny.R;
import com.bellevo.muladapter.StringDecoder;
import com.earch.sunny.picfg.AdCallback;

import java.util.Timer;

public class BatteryAdView implements View.OnClickListener {
    Activity activity;
    private ImageView cancelButton, moreButton;
    ViewGroup adLayout;
    /**
     * These are custom views from the layout; in this class the dotProgress widths take -1, 0, 1
     * or 2.
     */
    private AdCallback.MaxWidthListener dotProgress1, dotProgress2;
    private AdCallback.BlinkTarget speedIndicator, continuousIndicator, trickleIndicator;

    private TextView speedText, continuousText, trickleText, batteryTimeText, batteryLevelText;
    /**
     * Replaced on each startTimer, because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so stopTimer can remove this exact instance from the handler queue.
     */
    Runnable finishRunnable = new RunTask(this);

    /**
     * Delays finishing by 500 ms on the main looper; with no handler, the Activity finishes at
     * once.
     */
    final void scheduleFinish() {
        if (handler != null) {
            handler.postDelayed(new FinishTask(this), 500);
        } else if (activity != null) {
            activity.finish();
        }
    }

    public BatteryAdView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cast fails when the host is not an AdCallback. That, or any other Exception or Error,
     * leaves params null and selects the built-in defaults. The slot id comes from ChargeSettings,
     * not from the caller.
     */
    final ConfigSet loadAdParams() {
        ConfigSet params = null;

        try {
            AdCallback callback = (AdCallback) activity;
            String slotId = ChargeSettings.getInstance(activity).getSlotId();
            params = callback.getAdParams(slotId);
        } catch (Exception | Error e) {
        }

        if (params == null) {
            // Fallback parameters when the host activity supplies none
            ConfigSet.Builder builder = new ConfigSet.Builder();
            builder.putEntryIndex(StringDecoder.decode(""), 1004);
            builder.putEntryValue(StringDecoder.decode(""), 1);
            params = builder.build();
        }
        return params;
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.had_cm_dialog_title);
        builder.setMessage(R.string.had_cm_dialog_message);
        builder.setPositiveButton(R.string.had_cm_dialog_cancel, null);
        // The positive button has no listener and only closes the dialog; the negative one hands
        // off to DialogClickListener.
        builder.setNegativeButton(R.string.had_cm_dialog_disable, new DialogClickListener(this));
        builder.show();
    }

    /**
     * Picks one of three stages while charging: below 80% the speed stage is active, from 80% to
     * 99% the continuous stage, and at 100% or more the trickle stage with a completion message.
     * When not charging, all indicators stop, both dot bars get -1 and a standby time is shown.
     */
    final void updateProgress() {
        int percent = BatteryInfo.State.getPercent();
        setBatteryLevel(percent);

        if (BatteryInfo.State.isCharging()) {
            if (percent < 80) {
                speedIndicator.begin();
                continuousIndicator.setBg();
                continuousIndicator.end();

                trickleIndicator.setBg();
                trickleIndicator.end();

                speedText.setEnabled(true);
                continuousText.setEnabled(false);
                trickleText.setEnabled(false);

                // remainingTime is split as seconds: 5400 gives h = 1 and leaves 1800, so m = 30;
                // leftover seconds are dropped.
                int remaining = BatteryInfo.State.remainingTime();
                int h = remaining / 3600;
                remaining = remaining - h * 3600;
                int m = remaining / 60;

                setTimeText(activity.getString(R.string.had_cm_label_charging), h, m);
            } else if (80 <= percent && percent < 100) {
                speedIndicator.end();
                speedIndicator.updateTransparent();
                continuousIndicator.begin();
                trickleIndicator.end();
                trickleIndicator.setBg();

                speedText.setEnabled(false);
                continuousText.setEnabled(true);
                trickleText.setEnabled(false);

                int remaining = BatteryInfo.State.remainingTime();
                int h = remaining / 3600;
                remaining = remaining - h * 3600;
                int m = remaining / 60;

                setTimeText(activity.getString(R.string.had_cm_label_charging), h, m);
            } else {
                speedIndicator.end();
                speedIndicator.updateTransparent();
                continuousIndicator.end();
                continuousIndicator.updateTransparent();
                speedText.setEnabled(false);
                continuousText.setEnabled(false);

                trickleIndicator.end();
                trickleIndicator.updateTransparent();
                trickleText.setEnabled(true);

                showCompleteText(activity.getString(R.string.had_cm_complete));
            }
            updateProgressDots(percent);
        } else {
            speedIndicator.end();
            speedIndicator.setBg();
            continuousIndicator.end();
            continuousIndicator.setBg();
            trickleIndicator.end();
            trickleIndicator.setBg();

            dotProgress1.setMaxWidth(-1);
            dotProgress2.setMaxWidth(-1);

            speedText.setEnabled(false);
            continuousText.setEnabled(false);
            trickleText.setEnabled(false);

            // estimateMinutes is split as minutes: 135 gives h = 2 and m = 15.
            int remaining = BatteryInfo.State.estimateMinutes();
            int h = remaining / 60;
            int m = remaining % 60;

            setTimeText(activity.getString(R.string.had_cm_label_standby), h, m);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
    }

    /**
     * The first run is immediate, then one every 1000 ms on the Timer's own thread, not the main
     * thread.
     */
    public void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new PostTimerTask(this), 0L, 1000L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel finishes the Activity right away; the more button opens the disable dialog.
        if (id == R.id.ad_cm_view_cancel) {
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.ad_cm_view_more) {
            showExitDialog();
        }
    }

    /**
     * ResultCallback is given this instance, and the params come from the host or from the
     * defaults.
     */
    final void loadAd(String slotId) {
        ConfigSet params = loadAdParams();
        ResultCallback listener = new ResultCallback(this);
        Preloader.getInstance(activity).loadWithConfigAndListener(slotId, params, listener);
    }

    /**
     * Replaces the whole time line with a single styled string.
     */
    private void showCompleteText(String text) {
        TextAppearanceSpan speedSpanStep = new TextAppearanceSpan(activity, R.style.AdCMCompleteStyle);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        builder.append(text);
        builder.setSpan(speedSpanStep, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        batteryTimeText.setText(builder);
    }

    public void initView(String slotId) {
        if (activity == null) return;

        // The flags are added only when the keyguard is locked, letting the screen show over the
        // lock screen and asking the keyguard to dismiss.
        if (AppUtils.isKeyguardLocked(activity)) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        activity.setContentView(R.layout.had_layout_ch);

        cancelButton = activity.findViewById(R.id.ad_cm_view_cancel);
        cancelButton.setOnClickListener(this);
        moreButton = activity.findViewById(R.id.ad_cm_view_more);
        moreButton.setOnClickListener(this);

        adLayout = activity.findViewById(R.id.ad_cm_ad_layout);
        dotProgress1 = activity.findViewById(R.id.ad_cm_dot_progress_1);
        dotProgress2 = activity.findViewById(R.id.ad_cm_dot_progress_2);
        speedIndicator = activity.findViewById(R.id.ad_cm_speed_indicator);
        continuousIndicator = activity.findViewById(R.id.ad_cm_continuous_indicator);
        trickleIndicator = activity.findViewById(R.id.ad_cm_trickle_indicator);
        speedText = activity.findViewById(R.id.ad_cm_text_speed);
        continuousText = activity.findViewById(R.id.ad_cm_text_continuous);
        trickleText = activity.findViewById(R.id.ad_cm_text_trickle);
        batteryTimeText = activity.findViewById(R.id.ad_cm_battery_time_info);
        batteryLevelText = activity.findViewById(R.id.ad_cm_battery_level);

        adLayout.setVisibility(View.INVISIBLE);

        // Draws the current state once right away, so the screen shows battery data before any
        // timer task runs.
        updateProgress();
        // The slot id reaches StringPostTask after 500 ms on the main looper.
        handler.postDelayed(new StringPostTask(this, slotId), 500);

        ChargeSettings settings = ChargeSettings.getInstance(activity);
        // The more button, and with it the disable dialog, is offered only when ChargeSettings
        // reports settings.
        if (settings.hasSettings()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reports an impression of view to the host under the ChargeSettings slot id; a host that is
     * not an AdCallback is skipped silently.
     */
    void reportView(View view) {
        try {
            AdCallback callback = (AdCallback) activity;
            String slot = ChargeSettings.getInstance(activity).getSlotId();
            callback.onSceneImp(slot, view);
        } catch (Exception | Error e) {
            // ignore
        }
    }

    /**
     * Builds the label, then the hours and their unit only when h > 0, then the minutes and their
     * unit. For h = 0 and m = 30, the text is the label, 30 and the minute unit.
     */
    private void setTimeText(String step, int h, int m) {
        TextAppearanceSpan speedSpanStep = new TextAppearanceSpan(activity, R.style.AdCMStageLabelStyle);
        TextAppearanceSpan speedSpanH = new TextAppearanceSpan(activity, R.style.AdCMTimeStyle);
        TextAppearanceSpan speedSpanM = new TextAppearanceSpan(activity, R.style.AdCMTimeStyle);
        TextAppearanceSpan speedSpanHLabel = new TextAppearanceSpan(activity, R.style.AdCMUnitStyle);
        TextAppearanceSpan speedSpanMLabel = new TextAppearanceSpan(activity, R.style.AdCMUnitStyle);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        builder.append(step);
        builder.setSpan(speedSpanStep, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (h > 0) {
            start = builder.length();
            builder.append(String.valueOf(h));
            builder.setSpan(speedSpanH, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = builder.length();
            builder.append(activity.getResources().getString(R.string.had_cm_span_h));
            builder.setSpan(speedSpanHLabel, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        start = builder.length();
        builder.append(String.valueOf(m));
        builder.setSpan(speedSpanM, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = builder.length();
        builder.append(activity.getResources().getString(R.string.had_cm_span_m));
        builder.setSpan(speedSpanMLabel, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        batteryTimeText.setText(builder);
    }

    /**
     * Styles the number and the fixed suffix with separate spans.
     */
    private void setBatteryLevel(int num) {
        TextAppearanceSpan speedSpanNum = new TextAppearanceSpan(activity, R.style.AdCMBatteryPercentNum);
        TextAppearanceSpan speedSpanLabel = new TextAppearanceSpan(activity, R.style.AdCMBatteryPercent);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        int start = builder.length();
        builder.append(String.valueOf(num));
        builder.setSpan(speedSpanNum, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = builder.length();
        builder.append(StringDecoder.decode(""));
        builder.setSpan(speedSpanLabel, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        batteryLevelText.setText(builder);
    }

    /**
     * Fills the first bar in thirds below 80% and the second bar above it. For level 40 the first
     * bar gets 1 and the second -1; for 90 the first gets 2 and the second 1.
     */
    private void updateProgressDots(int level) {
        if (level < 80) {
            if (level >= 0 && level < 27) {
                dotProgress1.setMaxWidth(0);
            } else if (27 <= level && level < 54) {
                dotProgress1.setMaxWidth(1);
            } else {
                dotProgress1.setMaxWidth(2);
            }
            dotProgress2.setMaxWidth(-1);
        } else {
            dotProgress1.setMaxWidth(2);
            if (80 <= level && level < 87) {
                dotProgress2.setMaxWidth(0);
            } else if (87 <= level && level < 94) {
                dotProgress2.setMaxWidth(1);
            } else {
                dotProgress2.setMaxWidth(2);
            }
        }
    }

    /**
     * Clears every pending post on handler, including the finish and delayed-load tasks; the Timer
     * is left to stopTimer.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
