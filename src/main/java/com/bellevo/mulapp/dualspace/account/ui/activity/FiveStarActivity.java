/*
 * Shows a rating prompt in an activity that has no UI of its own, and decides when the app is
 * allowed to ask for a rating. shouldShowRating combines a launch count, a cool-down in days, the
 * presence of the Play Store and whether the user has already submitted. Once started, the
 * activity records the show time and displays the dialog. Every dialog action, and any Home or
 * recent-apps press caught by the inner receiver, ends the activity.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;
import com.bellevo.mulapp.dualspace.account.feedback.FeedbackActivity;
import com.bellevo.mulapp.dualspace.account.util.AppNavigator;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.AppUtil;

import java.util.concurrent.TimeUnit;

import ad.mediation.AppSettings;
import ad.mediation.FiveStarDialog;
import ad.mediation.PayManager;
import ad.mediation.StatisticsManager;

public class FiveStarActivity extends BaseActivity {

    private FiveStarDialog ratingDialog;
    private HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();
    /**
     * The minimum number of app entries before the rating prompt can appear.
     */
    private static final int minLaunchCount = 10;

    /**
     * Starts the screen from the application context with a new task. It does not check
     * shouldShowRating, so callers must check it first.
     */
    public static void reportAppActive() {
        Intent intent = new Intent(AppContextHolder.getContext(), FiveStarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);

    }

    /**
     * Example: 12 entries, a 3-day interval and a last show 2 days ago gives false. The same case
     * at 4 days gives true, as long as the Play Store package is present and no rating was
     * submitted.
     */
    public static boolean shouldShowRating() {
        int enterAppCount = AppSettings.getEnterAppCount();
        if (enterAppCount < minLaunchCount) {
            return false;
        }
        long lastShowTime = AppSettings.getLastShowFiveStarTime();
        int intervalDay = AppSettings.getFiveStarIntervalDay();
        if (System.currentTimeMillis() - lastShowTime < TimeUnit.DAYS.toMillis(intervalDay)) {
            return false;
        }

        return AppUtil.isPackageExists("com.android.vending") && !AppSettings.isFiveStartSubmit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. This pairing matters, because
        // unregistering a receiver that was never registered throws.
        registerHomeReceiver();
        showRateDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.getInstance().queryPurchases();
    }

    public void showRateDialog() {
        ratingDialog = new FiveStarDialog(this);
        ratingDialog.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener handles two outcomes, told apart by the clicked view's current
                // text. A match with R.string.submit leads to the store and sets the submitted
                // flag, which makes shouldShowRating return false from then on. Any other text
                // opens feedback.
                String text = ((TextView) v).getText().toString();
                if (TextUtils.equals(text, getString(R.string.submit))) {
                    StatisticsManager.getInstance().send("five_star_praise", "five_star_submit", false);
                    AppSettings.setFiveStartSubmit(true);
                    AppNavigator.openAppStore(FiveStarActivity.this, "com.bellevo.mulapp.dualspace.account", "google");
                } else {
                    StatisticsManager.getInstance().send("five_star_praise", "five_star_feedback", false);
                    startActivity(FeedbackActivity.createIntent());
                }
                // Each listener dismisses the dialog and then finishes, because without the dialog
                // the activity would leave an empty screen.
                ratingDialog.dismiss();
                finish();
            }
        });

        ratingDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().send("five_star_praise", "five_star_close", false);
                ratingDialog.dismiss();
                finish();
            }
        });
        ratingDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().send("five_star_praise", "five_star_cancel", false);
                ratingDialog.dismiss();
                finish();
            }
        });
        ratingDialog.setCanceledOnTouchOutside(false);
        ratingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event is handled. Repeats from a held key return false and
                // pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    ratingDialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        StatisticsManager.getInstance().send("five_star_praise", "five_star_praise_show", false);
        // The show time is stored before the dialog appears, and it starts the cool-down that
        // shouldShowRating checks.
        AppSettings.recordFiveStarShowTime();
        ratingDialog.show();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    private void registerHomeReceiver() {
        // The system sends this action with a "reason" extra when the Home key, the recent-apps
        // switcher or the screen lock closes system dialogs.
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    /**
     * 监听Home或recentapps,强行关闭
     */
    private class HomeKeyReceiver extends BroadcastReceiver {
        private static final String TAG = "HomeWatcherReceiver";
        private static final String REASON_EXTRA = "reason";
        private static final String RECENT_APPS_REASON = "recentapps";
        private static final String HOME_REASON = "homekey";
        private static final String LOCK_REASON = "lock";
        private static final int FINISH_DELAY_MS = 200;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "onReceive: action: " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(REASON_EXTRA);
                Log.i(TAG, "from: " + reason);
                // Home and recent-apps close the prompt after a short delay. A screen lock is only
                // logged, so the prompt stays for when the user returns.
                if (HOME_REASON.equalsIgnoreCase(reason)) {
                    //表示Home键
                    Log.i(TAG, "Home Key");
                    finishActivityDelayed();
                } else if (RECENT_APPS_REASON.equalsIgnoreCase(reason)) {
                    //表示由于长按home或activity切换
                    Log.i(TAG, "long press home key or activity switch");
                    finishActivityDelayed();
                } else if (LOCK_REASON.equalsIgnoreCase(reason)) {
                    //表示屏幕锁定
                    Log.i(TAG, "lock");
                }
            }
        }

        /**
         * Posts to the main looper, and finish here acts on the outer activity, 200 ms later.
         */
        private void finishActivityDelayed() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, FINISH_DELAY_MS);
        }
    }

}
