/*
 * Connects the host app's screens and events to an ad preloader, analytics and SDK helpers. init
 * runs only in the package's main process; when given the Application, it registers a lifecycle
 * tracker. The tracker's callbacks keep a map from activity class name to a weak reference, plus
 * the name of the last resumed activity, and use both to load or show interstitials and banners on
 * certain screens and transitions. call and doCallWithResult route event strings to settings,
 * exit-ad, interstitial, contact, privacy, exit-dialog and rate-prompt paths. All state is static
 * and shared: the activity map, the previous activity name, one interstitial listener and a
 * main-looper handler for delayed banner tasks.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import app.preload.ConfigSet;
import app.preload.Constants;
import app.preload.Preloader;
import app.callback.EmptyReportListener;
import app.sdk.SdkEntry;

import com.bellevo.muladapter.act.MSExitActivity;
import com.bellevo.muladapter.analytics.AnalyticsManager;
import com.bellevo.muladapter.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Keep
public class Vb {
    /**
     * Placement tags are decoded once at class load and used as keys for every Preloader query
     * (canShow, isDisplayed, load, release).
     */
    private static final String AD_MAIN_BOTTOM = StringDecoder.decode("");
    public static final String AD_OPEN_INTERSTITIAL = StringDecoder.decode("");
    public static final String AD_EXIT_APP = StringDecoder.decode("");
    public static final String AD_SPLASH_BANNER = StringDecoder.decode("");

    /**
     * Store package name and URI prefixes; enterMarket and getAppDetailUrl build their links by
     * appending the app's own package name.
     */
    private static final String GOOGLE_PLAY_PKGNAME = StringDecoder.decode("");
    private static final String GOOGLE_PLAY_PREFIX = StringDecoder.decode("");
    private static final String MARKET_PREFIX = StringDecoder.decode("");

    private static final String SPLASH_ACTIVITY = StringDecoder.decode("");
    private static final String MAIN_ACTIVITY = StringDecoder.decode("");

    private static final String PRIVACY_POLICY = StringDecoder.decode("");

    /**
     * Keys for remote values read through SdkEntry.lookup and for local preferences read through
     * AppUtils.
     */
    private static final String REMOTE_KEY_DISABLE_RATE = StringDecoder.decode("");
    private static final String PREF_STARTUP_TIMES = StringDecoder.decode("");
    private static final String PREF_USER_RATED = StringDecoder.decode("");
    private static final String PREF_LAST_UPDATE_BANNER_TIME = StringDecoder.decode("");
    private static final String REMOTE_KEY_DEFAULT_GOOGLEPLAY = StringDecoder.decode("");
    private static final String REMOTE_KEY_AUTO_UPDATE_BANNER = StringDecoder.decode("");

    /**
     * Created on the first loadInterstitial call and reused for every later load; it holds the
     * application context, not an activity, so it can outlive screens.
     */
    private static InterstitialListener sInterstitialListener;

    /**
     * Bound to the main looper, so delayed banner tasks run on the UI thread whichever thread
     * posts them.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by class name, so two live instances of one activity class share a single entry and
     * the later-created one wins; weak references let finished activities be collected.
     */
    private static HashMap<String, WeakReference<Activity>> mActivityMap = new HashMap<String, WeakReference<Activity>>();
    /**
     * Class name of the most recently resumed activity; null until the first resume, and updated
     * only at the end of onActivityResumed.
     */
    private static String mPreActivity = null;

    static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                // Stored before the name checks below, so isFinishing can see the activity as soon
                // as it is created.
                mActivityMap.put(getActivityName(activity), new WeakReference<Activity>(activity));
            } catch (Exception e) {
                // ignored
            }
            String activityName = getActivityName(activity);
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + activityName);
            // Three branches by class name: one decoded name loads the interstitial, runs
            // showAdView in splash mode and preloads another placement with primary value 5 and
            // index 1004; a second schedules delayed banner setup; any Settings instance only
            // loads the interstitial.
            if (StringDecoder.decode("").equals(activityName)) {
                loadInterstitial(activity);
                // The new FrameLayout is never added to the activity's layout; the call runs the
                // show-or-load logic for that tag with forSplash set to true.
                showAdView(new FrameLayout(activity), StringDecoder.decode(""), true);
                ConfigSet.Builder builder = new ConfigSet.Builder();
                builder.putEntryValue(Constants.KEY_PRIMARY, 5);
                builder.putEntryIndex(Constants.KEY_PRIMARY, 1004);
                ConfigSet config = builder.build();
                Preloader.getInstance(activity).loadWithConfigOnly(StringDecoder.decode(""), config);
            } else if (StringDecoder.decode("").equals(activityName)) {
                initViewAfterCreated(activity);
            } else if (activity instanceof Settings) {
                loadInterstitial(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                // Removal is by class name, so destroying an older instance of a class also drops
                // the entry of a newer live instance.
                mActivityMap.remove(getActivityName(activity));
            } catch (Exception e) {
                // ignored
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pause and resume are both forwarded to analytics with the same activity, keeping its
            // pause/resume calls paired.
            AnalyticsManager.getInstance(activity).onPause(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AnalyticsManager.getInstance(activity).onResume(activity);
            String name = Vb.getActivityName(activity);
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode("") + mPreActivity);
            // Asking for the bottom banner on each resume of this screen is throttled inside
            // showMainBottomBanner by the remote update interval.
            if (TextUtils.equals(name, StringDecoder.decode(""))) {
                showMainBottomBanner(activity);
            }
            if (TextUtils.equals(mPreActivity, StringDecoder.decode("")) && StringDecoder.decode("").equals(name)) {
                loadOrShowInterstitial(activity);
            }
            // The nested checks count only real screen changes. For example, resuming the named
            // screen with Settings as the previous page calls loadOrShowInterstitial, but resuming
            // the same screen twice in a row does not.
            if (!TextUtils.equals(name, mPreActivity)) {
                if (TextUtils.equals(mPreActivity, StringDecoder.decode("")) && StringDecoder.decode("").equals(name)) {
                    loadOrShowInterstitial(activity);
                } else if (TextUtils.equals(mPreActivity, Settings.class.getName()) && StringDecoder.decode("").equals(name)) {
                    loadOrShowInterstitial(activity);
                }
            }
            // Updated after all checks, so each check compares the current screen against the
            // previous resume, not against itself.
            mPreActivity = Vb.getActivityName(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }

    /**
     * Returns true when the name was never recorded, its activity has been collected or the lookup
     * throws, so an unknown page counts as finishing.
     */
    static boolean isFinishing(String pageName) {
        try {
            WeakReference<Activity> activityWeakReference = mActivityMap.get(pageName);
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                return activityWeakReference.get().isFinishing();
            }
        } catch (Exception e) {
            // ignored
        }
        return true;
    }

    /**
     * The 500 ms delay lets the activity finish setting its content view before
     * MainBannerSettingsTask looks for views.
     */
    private static void initViewAfterCreated(final Activity activity) {
        if (sHandler != null) {
            sHandler.postDelayed(new MainBannerSettingsTask(activity), 500);
        }
    }

    /**
     * Run Init logic in MAIN PROCESS of APPLICATION
     *
     * @param context lifecycle callbacks are only registered when this is the Application instance
     */
    public static void init(Context context) {
        // Comparing the process name to the package name skips all setup in secondary processes of
        // the same app, so the SDK and preloader start only once.
        if (isMainProcess(context)) {
            // Lifecycle tracking needs an Application instance; other contexts still get
            // analytics, SDK and preloader startup.
            if (context instanceof Application) {
                Application application = (Application) context;
                try {
                    application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
                } catch (Exception | Error e) {
                }
            }
            // Analytics is initialised before SdkEntry.start and Preloader.startup run.
            AnalyticsManager.getInstance(context).init();
            SdkEntry.start(context);
            Preloader.getInstance(context).startup();
        }
    }

    /**
     * Draws the scan line across the middle of scanRect.
     */
    public static void drawScanLine(View view, Canvas canvas, Rect scanRect, Paint paint) {
        // Draws a horizontal line at the exact vertical centre of scanRect, from its left edge to
        // its right edge.
        canvas.drawLine(scanRect.left, scanRect.exactCenterY(), scanRect.right, scanRect.exactCenterY(), paint);
    }

    public static void startNotificationListener(Context context) {
        SdkEntry.showNotificationAccessTip(context);
    }

    static void doSettings(Activity activity) {
        if (activity != null) {
            // The view is found by resource name at runtime; getIdentifier returns 0 when there is
            // no such resource, hence the check for a positive id.
            int viewId = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), activity.getPackageName());
            if (viewId > 0) {
                View view = activity.findViewById(viewId);
                if (view != null) {
                    view.setOnClickListener(new SettingsOpenListener(activity));
                }
            }
        }
    }

    /**
     * False when the process name can't be found (null) or when any call throws.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String mainProcess = context.getPackageName();
            return mainProcess.equals(getProcessName(context));
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Scans the running processes for this process's pid; returns null if the list is null, no
     * entry matches or the lookup throws.
     */
    public static String getProcessName(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            if (appProcessInfos == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcessInfos) {
                if (appInfo.pid == android.os.Process.myPid() && appInfo.processName != null) {
                    return appInfo.processName;
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }

    public static void startVirtualApp(Context context, String packageName) {
        // Logs an analytics event, then starts an interstitial load.
        AnalyticsManager.getInstance(context).logEvent(StringDecoder.decode(""));
        loadInterstitial(context);
    }

    public static void loadInterstitial(Context context) {
        if (sInterstitialListener == null) {
            sInterstitialListener = new InterstitialListener(context.getApplicationContext());
        }
        // Skips loading while the interstitial placement is on screen, so a displayed ad is not
        // replaced.
        if (!Preloader.getInstance(context).isDisplayed(AD_OPEN_INTERSTITIAL)) {
            Preloader.getInstance(context).loadWithListener(AD_OPEN_INTERSTITIAL, sInterstitialListener);
        }
    }

    /**
     * Issues a default load first, then opens MSExitActivity only if the preloader reports some
     * ready item; NEW_TASK allows the launch from a non-activity context.
     */
    static void showFinishAd(final Context context) {
        Preloader.getInstance(context).loadDefault(AD_OPEN_INTERSTITIAL, null);
        if (Preloader.getInstance(context).hasReadyItem()) {
            try {
                Intent intent = new Intent(context, MSExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // With an activity context, the zero transition removes the launch animation.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches on the event string; an unmatched event is only logged. Two different strings
     * both lead to processContact.
     */
    public static void call(final Context context, String event) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + event);
        if (StringDecoder.decode("").equals(event)) {
            try {
                context.startActivity(new Intent(context, Settings.class));
            } catch (Exception e) {
                // ignored
            }
        } else if (TextUtils.equals(StringDecoder.decode(""), event)) {
            showFinishAd(context);
        } else if (TextUtils.equals(StringDecoder.decode(""), event)) {
            loadInterstitial(context);
        } else if (TextUtils.equals(StringDecoder.decode(""), event)) {
            loadOrShowInterstitial(context);
        } else if (TextUtils.equals(StringDecoder.decode(""), event) ||
                TextUtils.equals(StringDecoder.decode(""), event)) {
            processContact(context);
        } else if (TextUtils.equals(StringDecoder.decode(""), event)) {
            showPrivacyPolicy(context);
        }
    }

    /**
     * Accepts a single event; the exit dialog takes priority over the rate prompt. False means
     * nothing was shown, and the caller must handle the event itself.
     */
    public static boolean doCallWithResult(Context context, String event) {
        if (!TextUtils.equals(event, StringDecoder.decode(""))) {
            return false;
        }
        if (showExitDialog(context)) {
            return true;
        }
        if (showRateAppDialog(context)) {
            return true;
        }
        return false;
    }

    public static void report(Context context, String event) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + event);
        AnalyticsManager.getInstance(context).logEvent(event);
    }

    public static void showAdView(ViewGroup viewGroup, String tag) {
        showAdView(viewGroup, tag, false);
    }

    /**
     * If the tag can be shown, it is shown in viewGroup at once; otherwise only the bottom-banner
     * tag starts a load (index 1002, value 5), whose listener receives forSplash and the
     * container. Any other tag that isn't ready does nothing.
     */
    public static void showAdView(ViewGroup viewGroup, String tag, final boolean forSplash) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + tag);
        try {
            if (Preloader.getInstance(viewGroup.getContext()).canShow(tag)) {
                Preloader.getInstance(viewGroup.getContext()).showView(tag, viewGroup);
            } else {
                if (AD_MAIN_BOTTOM.equals(tag)) {
                    ConfigSet.Builder builder = new ConfigSet.Builder();
                    builder.putEntryIndex(Constants.KEY_PRIMARY, 1002);
                    builder.putEntryValue(Constants.KEY_PRIMARY, 5);
                    ConfigSet config = builder.build();
                    Preloader.getInstance(viewGroup.getContext()).loadWithConfigAndListener(AD_MAIN_BOTTOM, config, new ConditionalBannerListener(forSplash, viewGroup));
                }
            }
        } catch (Exception e) {
            // The exception is logged and then rethrown, so callers still see the failure.
            Logger.errorWithThrowable(StringDecoder.decode(""), StringDecoder.decode("") + e, e);
            throw e;
        }
    }

    public static String getString(Context context, String key) {
        return Preloader.getInstance(context).getConfigValue(key);
    }

    public static boolean isAdLoaded(Context context, String placementId) {
        return Preloader.getInstance(context).canShow(placementId);
    }

    public static void showPrivacyPolicy(Context context) {
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        // Opens the privacy policy URL with an intent; a failed launch is swallowed.
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(getPrivacyPolicy(context)));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    public static String getPrivacyPolicy(Context context) {
        return PRIVACY_POLICY;
    }

    public static String getAppDetailUrl(Context context) {
        // Builds the store link from the web prefix, the app's package name and a decoded suffix.
        return GOOGLE_PLAY_PREFIX + context.getPackageName() + StringDecoder.decode("");
    }

    /**
     * Builds a mail intent with a one-recipient array, the subject and a system-info body, then
     * opens a chooser; NEW_TASK permits non-activity contexts, and any failure is ignored.
     */
    private static void contactUs(Context context, String email, String subject) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), new String[]{email});
            intent.setType(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), subject);
            intent.putExtra(StringDecoder.decode(""), getSystemInfo(context));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
        } catch (Exception e) {
        }
    }

    private static long getUpdateInterval(Context context) {
        // 30000 ms is the fallback whenever the remote value is missing or not a valid long,
        // because parseLong then throws.
        long interval = 30000;
        try {
            interval = Long.parseLong(SdkEntry.lookup(context, REMOTE_KEY_AUTO_UPDATE_BANNER));
        } catch (Exception e) {
        }
        return interval;
    }

    /**
     * The defaults (method, a string-resource subject, value) are overridden field by field from a
     * remote JSON object. If parsing throws partway, fields already read are kept.
     */
    private static void processContact(Context context) {
        String method = StringDecoder.decode("");
        String subject = context.getResources().getString(R.string.subject_for_32_bit);
        String value = StringDecoder.decode("");
        try {
            String config = SdkEntry.lookup(context, StringDecoder.decode(""));
            JSONObject object = new JSONObject(config);
            if (object.has(StringDecoder.decode(""))) {
                method = object.getString(StringDecoder.decode(""));
            }
            if (object.has(StringDecoder.decode(""))) {
                subject = object.getString(StringDecoder.decode(""));
            }
            if (object.has(StringDecoder.decode(""))) {
                value = object.getString(StringDecoder.decode(""));
            }
        } catch (Exception ignore) {
        }
        // Depending on the method, the value is used as an email address or as a URL; any other
        // method does nothing.
        if (TextUtils.equals(method, StringDecoder.decode(""))) {
            contactUs(context, value, subject);
        } else if (TextUtils.equals(method, StringDecoder.decode(""))) {
            openUrl(context, value);
        }
    }

    private static void openUrl(Context context, String value) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(value));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Joins labels with app version, device model, Android release and screen size, after a
     * leading blank-line separator, for use as an email body.
     */
    private static String getSystemInfo(Context context) {
        String separator = "\n\n";
        String title = StringDecoder.decode("");
        String titleDesc = StringDecoder.decode("");
        String version = StringDecoder.decode("");
        String desc1 = StringDecoder.decode("");
        String vv1 = AppUtils.getVersionName(context);
        String desc2 = StringDecoder.decode("");
        String model = StringDecoder.decode("");
        String vv2 = Build.MODEL;
        String desc3 = StringDecoder.decode("");
        String android = StringDecoder.decode("");
        String vv3 = Build.VERSION.RELEASE;
        String desc4 = StringDecoder.decode("");
        String resolution = StringDecoder.decode("");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes before height, in pixels, with decoded text between and after them.
        String vv4 = "" + dm.widthPixels + StringDecoder.decode("") + dm.heightPixels + StringDecoder.decode("");
        return separator + title + titleDesc + version + desc1 + vv1 + desc2 + model + vv2 + desc3 + android + vv3 + desc4 + resolution + vv4;
    }


    private static void showMainBottomBanner(Activity activity) {
        long lastUpdateTime = AppUtils.getLongPref(activity, PREF_LAST_UPDATE_BANNER_TIME, 0L);
        long updateInterval = getUpdateInterval(activity);
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + updateInterval);
        // Example: with the default 30000 ms interval and a stored time of 0, the elapsed time far
        // exceeds it and the task is posted; if the last update was 10 s ago, nothing happens.
        // This method only reads the stored time.
        if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
            if (sHandler != null) {
                sHandler.postDelayed(new MainBannerTask(activity), 500);
            }
        }
    }

    /**
     * Returns null if the class name can't be read; HashMap accepts null as a key.
     */
    private static String getActivityName(Activity activity) {
        String activityName = null;
        try {
            activityName = activity.getClass().getName();
        } catch (Exception ignore) {
        }
        return activityName;
    }

    public static void loadOrShowInterstitial(Context context) {
        Logger.verbose(StringDecoder.decode(""), "");
        // Releases the placement if it is currently displayed and loads it otherwise, so
        // alternating calls switch between the two.
        if (Preloader.getInstance(context).isDisplayed(AD_OPEN_INTERSTITIAL)) {
            Preloader.getInstance(context).release(AD_OPEN_INTERSTITIAL);
        } else {
            loadInterstitial(context);
        }
    }

    private static boolean showExitDialog(Context context) {
        // The dialog appears only when the exit placement is ready; touching outside can't dismiss
        // it, and its OK action goes to FinishAppListener.
        if (Preloader.getInstance(context).canShow(AD_EXIT_APP)) {
            ExitDialog exitDialog = new ExitDialog(context);
            exitDialog.setOkListener(new FinishAppListener(context));
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            return true;
        }
        return false;
    }

    private static boolean showRateAppDialog(Context context) {
        // A remote value equal to the decoded flag turns the rate prompt off completely.
        if (TextUtils.equals(SdkEntry.lookup(context, REMOTE_KEY_DISABLE_RATE),
                StringDecoder.decode(""))) {
            return false;
        }
        // The prompt needs an Activity context and a user who hasn't rated yet; showing it also
        // logs an analytics event.
        if (!AppUtils.getBooleanPref(context, PREF_USER_RATED) && context instanceof Activity) {
            SdkEntry.showPrompt(context, new FeedbackDialogListener(context));
            AnalyticsManager.getInstance(context).logEvent(StringDecoder.decode(""));
            return true;
        }
        return false;
    }

    public static void share(Context context) {
        String shareUrl = Vb.getAppDetailUrl(context);
        String desc = context.getResources().getString(R.string.rpa_share_desc, shareUrl);
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + desc);
        SdkEntry.shareText(context, null, desc);
    }

    /**
     * First tries the market URI; if that launch throws, for example because no app handles it, it
     * retries with the web store URL.
     */
    public static void enterMarket(Context context) {
        boolean success = true;
        try {
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(MARKET_PREFIX + context.getPackageName()));
            String channel = SdkEntry.lookup(context, REMOTE_KEY_DEFAULT_GOOGLEPLAY);
            // The intent is limited to the store app only when the remote channel matches and that
            // app is installed; otherwise any handler may open it.
            if (StringDecoder.decode("").equals(channel) && AppUtils.isPackageInstalled(context, GOOGLE_PLAY_PKGNAME)) {
                intent.setPackage(GOOGLE_PLAY_PKGNAME);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            success = false;
        }
        if (!success) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(GOOGLE_PLAY_PREFIX + context.getPackageName()));
                String channel = SdkEntry.lookup(context, REMOTE_KEY_DEFAULT_GOOGLEPLAY);
                if (StringDecoder.decode("").equals(channel) && AppUtils.isPackageInstalled(context, GOOGLE_PLAY_PKGNAME)) {
                    intent.setPackage(GOOGLE_PLAY_PKGNAME);
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Feedback mail with the app name as subject and system info as body; launch errors are
     * swallowed.
     */
    static void gotoFeedback(Context context) {
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), new String[]{StringDecoder.decode("")});
            intent.setType(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getResources().getString(R.string.app_name));
            intent.putExtra(StringDecoder.decode(""), getSystemInfo(context));
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
        } catch (Exception e) {
        }
    }


    static void showMainTopBanner(Activity activity) {
        if (activity != null) {
            // Finds the container by resource name and requests the bottom placement into it, then
            // posts AdContainerFallbackTask on the view to run 10 s later.
            int viewId = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), activity.getPackageName());
            if (viewId > 0) {
                ViewGroup view = (ViewGroup) activity.findViewById(viewId);
                if (view != null) {
                    Vb.showAdView(view, AD_MAIN_BOTTOM);
                    view.postDelayed(new AdContainerFallbackTask(view), 10000);
                }
            }
        }
    }

    /**
     * Holds the context given by loadInterstitial, which is the application context.
     */
    static class InterstitialListener extends EmptyReportListener {
        private Context context;

        public InterstitialListener(Context context) {
            this.context = context;
        }

        @Override
        public void onEvent(String code, String event, String detail) {
            // Every event the preloader reports starts a new load of a decoded placement with this
            // same listener, so each report sets up the next load.
            Preloader.getInstance(context).loadWithListener(StringDecoder.decode(""), this);
        }
    }

    public static void showNativeDialog(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.show();
        // Window attributes are changed after show(), and the width is set to the full screen
        // width in pixels.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        wmlp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(wmlp);
        // A transparent window background leaves only the loaded content visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ConfigSet.Builder builder = new ConfigSet.Builder();
        // Primary value 1 and secondary index 1004 configure this load; LayoutBannerListener gets
        // the dialog's layout to place the result in.
        builder.putEntryValue(Constants.KEY_PRIMARY, 1);
        int adChannel = 1004;
        builder.putEntryIndex(Constants.KEY_SECONDARY, adChannel);
        ConfigSet configSet = builder.build();
        Preloader.getInstance(context).loadWithConfigAndListener(StringDecoder.decode(""), configSet, new LayoutBannerListener(context, layout));
    }
}
