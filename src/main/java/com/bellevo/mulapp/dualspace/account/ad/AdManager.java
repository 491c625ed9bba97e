package com.bellevo.mulapp.dualspace.account.ad;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.elrozo.virtual.server.bit64.V32BitPluginHelper;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.FiveStarActivity;
import com.bellevo.mulapp.dualspace.account.util.ProcessInfo;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import ad.mediation.AdProvider;
import ad.mediation.AdUnit;
import ad.mediation.AdmobAdUnit;
import ad.mediation.AppSettings;
import ad.mediation.ChainedAdProvider;
import ad.mediation.ConfigAdProvider;
import ad.mediation.DualSpaceAdProvider;
import ad.mediation.Logger;
import ad.mediation.PayManager;
import ad.mediation.PrimaryAdProvider;
import ad.mediation.ProxyConfig;
import ad.mediation.SecondaryAdProvider;
import ad.mediation.TypedAdProvider;

/**
 * Process-wide singleton that maps ad source IDs to providers, keeps one AdUnit per placement ID,
 * and walks each scene's configured source priority list to load or show interstitials and
 * banners. Every chain tries sources in list order and stops at the first one that succeeds.
 */
public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AdManager instance;

    private AdCallback exitCallback;
    public static final int SOURCE_HOME = 1;
    public static final int SOURCE_APP_LOCK = 2;
    public static final int SOURCE_INSERT = 3;
    public static final int SOURCE_RESUME = 4;
    public static final int SOURCE_VAPP_SPLASH = 5;
    public static final int SOURCE_SHORTCUT = 6;
    public static final int MAIN_BANNER_SOURCE_1 = 1;
    public static final int MAIN_BANNER_SOURCE_2 = 2;
    /**
     * Holds one of the SOURCE_* values given to setLaunchInfo, and is 0 until it is set.
     * VappStateReceiver compares it with SOURCE_HOME to pick its prompt path.
     */
    private int launchSource = 0;
    private String launchPackage;

    /**
     * Filled only by init, and only in the main process. In any other process every lookup misses,
     * so show chains return false and load chains report failure.
     */
    private Map<String, AdProvider> sources = new HashMap<>();
    private Map<String, WeakReference<BaseActivity>> activities = new HashMap<>();
    /**
     * Keyed by placement ID. getOrCreateAd is also synchronized, so its check and put cannot
     * create two units for one posId.
     */
    private Map<String, AdUnit> adItems = new ConcurrentHashMap<>();
    /**
     * Holds units returned by providers after a show. Each is listed once, so releaseAds destroys
     * it once.
     */
    private List<AdUnit> shownAds = new ArrayList<>();
    private boolean adsReady;
    /**
     * Cleared when a rating or resume prompt fires and set back 5000 ms later, so prompts are at
     * least five seconds apart.
     */
    private boolean canPrompt = true;
    /**
     * Nothing in this class assigns it. Only the home-launch FINISH_ACTIVITY path reads it.
     */
    public static boolean isForeground ;
    /**
     * Package-private so MoPubInitListener can set it.
     */
    boolean mopubInitialized;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(final Context context) {
        if (ProcessInfo.isMainProcess()) {

            // Must run before the SOURCE_1007 check below, which reads ProxyConfig.useProxy.
            ProxyConfig.loadCachedConfig();

            // Initialize ad IDs
            AdSettings.loadAdIds();

            registerStateReceiver(context);

            // Keys must match the strings in the scene priority lists. An ID with no provider
            // here, such as 1003 or 1006, is skipped by every chain.
            sources.put(AdConfig.AdSourceIds.SOURCE_1002, new ChainedAdProvider());
            sources.put(AdConfig.AdSourceIds.SOURCE_1001, new PrimaryAdProvider());
            sources.put(AdConfig.AdSourceIds.SOURCE_1004, new DualSpaceAdProvider());
            sources.put(AdConfig.AdSourceIds.SOURCE_1005, new SecondaryAdProvider());
            sources.put(AdConfig.AdSourceIds.SOURCE_1008, new TypedAdProvider());
            // SOURCE_1007 is registered only when no proxy package name is set or the proxy is in
            // use. Otherwise it is skipped wherever it appears in a list.
            if (AppSettings.getCurrentAdProxyPkgname()==null ||ProxyConfig.useProxy)
            sources.put(AdConfig.AdSourceIds.SOURCE_1007, new ConfigAdProvider());
        }

    }

    public boolean getAdsReady() {
        return adsReady;
    }

    public boolean getMopubInitialized() {
        return mopubInitialized;
    }


    /**
     * Starts the ad SDKs that need it: MoPub, whose loads wait for its initialisation, and
     * Mintegral.
     */
    public void warmUp(Context context) {
        MoPub.initializeSdk(context, new SdkConfiguration.Builder(AdConfig.AD_APP_ID).build(), new MoPubInitListener(this));
        MintegralManager.getInstance().init(context);
    }

    private void registerStateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellevo.mulapp.dualspace.account.app.RESUME_ACTIVITY");
        filter.addAction("com.bellevo.mulapp.dualspace.account.app.FINISH_ACTIVITY");
        context.registerReceiver(new VappStateReceiver(), filter);
    }

    public AdProvider getSource(String provider) {
        return sources.get(provider);
    }

    /**
     * Returns the cached unit for posId and creates an AdmobAdUnit only on first use. A later call
     * with another format or scene for the same posId still gets the first unit.
     */
    public synchronized AdUnit getOrCreateAd(String posId, AdConfig.AdFormat adType, int adSource, String scene) {
        AdUnit item = adItems.get(posId);
        if (item == null) {
            // Create AdUnit with the provided type
            item = new AdmobAdUnit(adType, posId, scene);
            adItems.put(posId, item);
        }
        return item;
    }

    public void registerActivity(String scene, BaseActivity activity) {
        WeakReference<BaseActivity> weakReference = new WeakReference<>(activity);
        activities.put(scene, weakReference);
    }

    /**
     * The resume and vApp splash interstitial scenes share the activity registered under the main
     * interstitial scene. Returns null when nothing is registered.
     */
    public BaseActivity getActivity(String scene) {
        if (scene.equals(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT) || scene.equals(AdConfig.AdScenes.SCENE_RESUME_INSERT))
            scene = AdConfig.AdScenes.SCENE_MAIN_INSERT;
        WeakReference<BaseActivity> activity = activities.get(scene);
        return activity == null ? null : activity.get();
    }

    /**
     * Destroys every unit recorded by a show, then forgets registered activities. The cast holds
     * because init puts a SecondaryAdProvider under SOURCE_1005.
     */
    public void releaseAds() {
        for (AdUnit admobAd : shownAds) {
            admobAd.destroy();
        }
        shownAds.clear();
        activities.clear();
        SecondaryAdProvider source = (SecondaryAdProvider) sources.get(AdConfig.AdSourceIds.SOURCE_1005);
        if (source != null) {
            source.destroyAllAds();
        }
    }

    public void removeActivity(String scene, String key) {
        Logger.info(TAG, "remove activity for key=" + key);
        activities.remove(key);
    }

    public AdUnit getBannerAd() {
        AppSettings.getMainBannerSource(SOURCE_APP_LOCK);
        // Always returns the same cached unit, since the placement ID is fixed.
        return getOrCreateAd(AdConfig.AdMobUnits.ADMOB_UNIT_1, AdConfig.AdFormat.BANNER, SOURCE_APP_LOCK, AdConfig.AdScenes.SCENE_MAIN_BANNER);
    }

    /**
     * Show main interstitial ad using priority source chain
     */
    public void showMainInsert(Context context) {
        // A missing or malformed priority list makes tryShowInsert return false, so the show time
        // is recorded only after a provider actually showed.
        List<String> sourceList = parseSourceList(AdConfig.AdScenes.SCENE_MAIN_INSERT);
        if (tryShowInsert(context, sourceList, AdConfig.AdScenes.SCENE_MAIN_INSERT, 0)) {
            markMainInsertShown();
        }
    }

    /**
     * Show resume interstitial ad using priority source chain
     */
    public boolean showResumeInsert(Context context) {
        // Checked before any provider is touched. A refused check leaves the stored resume time
        // unchanged.
        if (!AdSettings.canShowResumeAd()) {
            Logger.debug(TAG, "恢复插屏不满足显示条件");
            return false;
        }
        List<String> sourceList = parseSourceList(AdConfig.AdScenes.SCENE_RESUME_INSERT);
        boolean b = tryShowInsert(context, sourceList, AdConfig.AdScenes.SCENE_RESUME_INSERT, 0);
        if (b) {
            markResumeInsertShown();
            return true;
        }
        return false;
    }

    /**
     * Show vApp splash interstitial ad using priority source chain
     */
    public boolean showVappSplashInsert(Context context) {
        // Uses the same gate pattern as the resume scene, with the back-ad check.
        if (!AdSettings.canShowBackAd()) {
            Logger.debug(TAG, "双开插屏不满足显示条件");
            return false;
        }
        List<String> sourceList = parseSourceList(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT);
        boolean b = tryShowInsert(context, sourceList, AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, 0);
        if (b) {
            markVappSplashShown();
            return true;
        }
        return false;
    }

    /**
     * Show banner ad using priority source chain
     *
     * @param context         The activity context
     * @param sceneId         The scene ID for the ad
     * @param bannerContainer The container view to show the banner in
     * @return true if a banner was shown, false otherwise
     */
    public boolean showBanner(Context context, String sceneId, View bannerContainer, int bannerHeight) {
        // Banners are not gated, and no show time is recorded here.
        List<String> sourceList = parseSourceList(sceneId);
        return tryShowBanner(context, sourceList, sceneId, 0, bannerContainer, bannerHeight);
    }

    public void loadNativeAd(Context context, View adView, AdLoadListener adLoadListener) {
        AppSettings.getMainBannerSource(SOURCE_APP_LOCK);
        // Native ads bypass the source chain and always use the cached ADMOB_UNIT_6 unit.
        AdUnit admobAd = getOrCreateAd(AdConfig.AdMobUnits.ADMOB_UNIT_6, AdConfig.AdFormat.NATIVE, SOURCE_APP_LOCK, AdConfig.AdScenes.SCENE_MAIN_BANNER_NATIVE);
        admobAd.showNative(context, adView, true, adLoadListener);

    }

    /**
     * Mark that main interstitial has been shown
     */
    public void markMainInsertShown() {
        AppSettings.setMainInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Mark that resume interstitial has been shown
     */
    public void markResumeInsertShown() {
        AppSettings.setResumeInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Mark that vApp splash interstitial has been shown
     */
    public void markVappSplashShown() {
        AppSettings.setVappSplashInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Stores the current time as the background screen-on interstitial time
     */
    public void markNativeShown() {
        AppSettings.setBgScreenOnInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Stores the current time as the shortcut interstitial time
     */
    public void markBannerShown() {
        AppSettings.setShortcutInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Recursive walk from index. Sources with no provider, or not ready for the scene, are
     * skipped; the first ready one shows and the call returns true. For ["1007", "1001"] with 1007
     * unregistered, index 0 is skipped and 1001 is checked next. Recursion depth is at most the
     * list size.
     */
    public boolean tryShowInsert(Context context, List<String> sourceList, String sceneId, int index) {
        if (sourceList != null && index < sourceList.size()) {
            String source = sourceList.get(index);
            AdProvider sourceImpl = sources.get(source);
            if (sourceImpl == null)
                return tryShowInsert(context, sourceList, sceneId, index + 1);
            else if (!sourceImpl.isInterstitialReady(sceneId))
                return tryShowInsert(context, sourceList, sceneId, index + 1);
            else {
                sourceImpl.showInterstitial(context, sceneId);
                // The unit is fetched after the show only for bookkeeping. True is returned even
                // when it is null, because the ad was already shown.
                AdUnit admobAd = sourceImpl.createHandlerForType(AdConfig.AdFormat.INSERT, sceneId);
                if (admobAd != null) {
                    Logger.debug(TAG, "add shownAdList source = " + admobAd.getPriority(), sceneId);
                    // Keeps each unit listed once, so releaseAds does not destroy it twice.
                    if (!shownAds.contains(admobAd)) {
                        shownAds.add(admobAd);
                    }
                } else
                    Logger.info(TAG, "item is null", sceneId);
                return true;
            }
        } else
            return false;
    }

    /**
     * Load interstitial ad using priority source chain
     *
     * @param context   The activity context
     * @param sourceList The list of ad sources to try
     * @param sceneId   The scene ID for the ad
     * @param index     The current index in the source list
     * @param callback  Callback to handle success/failure
     */
    public void loadInsertChain(Context context, List<String> sourceList, String sceneId, int index, AdCallback callback) {
        // Check if we've reached the end of the source list
        if (sourceList == null || index >= sourceList.size()) {
            // Reached for a null list and after the last source failed or was missing, so the
            // chain ends with a single failure.
            notifyFailure(callback);
            return;
        }


        String source = sourceList.get(index);
        AdProvider sourceImpl = sources.get(source);

        // Skip if source implementation is not available
        if (sourceImpl == null) {
            loadInsertChain(context, sourceList, sceneId, index + 1, callback);
            return;
        }

        // Try to load interstitial with this source
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onSuccess() {

                notifySuccess(callback);
            }

            @Override
            public void onFailure() {
                // If this source failed, try the next one

                loadInsertChain(context, sourceList, sceneId, index + 1, callback);
            }
        };
        // The next source is tried only from onFailure, so sources load one after another, never
        // in parallel. Unlike the show chain, readiness is not checked.
        sourceImpl.loadInterstitial(context, sceneId, adCallback);
    }

    /**
     * Load banner ad using the priority chain
     *
     * @param context The activity context
     * @param sourceList The list of ad sources to try
     * @param sceneId The scene ID for the ad
     * @param index The current index in the source list
     * @param callback Callback to handle success/failure
     */
    public void loadFallbackChain(Context context, List<String> sourceList , String sceneId, int index, AdCallback callback) {
        // Check if we've reached the end of the source list
        if (sourceList == null ||index >= sourceList.size()) {
            notifyFailure(callback);
            return;
        }


        String source = sourceList.get(index);
        AdProvider sourceImpl = sources.get(source);

        // Skip if source implementation is not available
        if (sourceImpl == null) {
            loadFallbackChain(context, sourceList, sceneId, index + 1, callback);
            return;
        }

        // Try to load banner with this source
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onSuccess() {
                notifySuccess(callback);
            }

            @Override
            public void onFailure() {
                // If this source failed, try the next one
                loadFallbackChain(context, sourceList, sceneId, index + 1, callback);
            }
        };
        // Uses the same sequential fallback as loadInsertChain, but through loadBanner.
        sourceImpl.loadBanner(context, sceneId, adCallback);
    }

    /**
     * Try to show banner/native ad using the priority chain
     *
     * @param context         The activity context
     * @param sourceList      The list of ad sources to try
     * @param sceneId         The scene ID for the ad
     * @param index           The current index in the source list
     * @param bannerContainer The container view to show the banner in
     * @return true if a banner was shown, false otherwise
     */
    public boolean tryShowBanner(Context context, List<String> sourceList, String sceneId, int index, View bannerContainer, int bannerHeight) {
        // Check if we've reached the end of the source list
        if ( sourceList == null ||index >= sourceList.size()) {
            return false;
        }


        String source = sourceList.get(index);
        AdProvider sourceImpl = sources.get(source);

        // Skip if source implementation is not available
        if (sourceImpl == null) {
            return tryShowBanner(context, sourceList, sceneId, index + 1, bannerContainer, bannerHeight);
        }

        // Check if provider is ready for banner
        if (!sourceImpl.isBannerReady(sceneId)) {
            return tryShowBanner(context, sourceList, sceneId, index + 1, bannerContainer, bannerHeight);
        }


        // Show the banner ad
        sourceImpl.showBanner(context, sceneId, bannerContainer, bannerHeight);
        // Same bookkeeping as the interstitial path: the unit is added once, and a null unit still
        // counts as shown.
        AdUnit admobAd = sourceImpl.createHandlerForType(AdConfig.AdFormat.BANNER, sceneId);
        if (admobAd != null) {
            if (!shownAds.contains(admobAd)) {
                shownAds.add(admobAd);
            }
        }
        return true;
    }

    /**
     * Parse ad source priority list from settings
     *
     * @param sceneId The scene ID for the ad
     * @return List of ad source IDs in priority order, or null if not configured
     */
    public List<String> parseSourceList(String sceneId) {
        // Expects a JSON array of source IDs; for example, ["1001","1005"] gives the list 1001
        // then 1005. Returns null for an empty setting, invalid JSON, or any element that cannot
        // be read, never a partial list.
        String sourceArrayStr = AppSettings.getSourcePriority(sceneId);
        if (TextUtils.isEmpty(sourceArrayStr))
            return null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(sourceArrayStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        List<String> list = null;
        try {
            list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }


    /**
     * Preload ads for the enabled scenes.
     */
    public void preloadAds(Context context, boolean shouldLoadBanner) {
        // Nothing is preloaded while AdSettings.isRecentlyShown() is true or after a VIP purchase.
        if (AdSettings.isRecentlyShown() || PayManager.getInstance().isVipPurchased()) {
            return;
        }

        // Check which ad types are enabled
        boolean mainInsertEnabled = AppSettings.isMainInsertAdEnabled(true);
        boolean vappSplashEnabled = AppSettings.isVappSplashInsertAdEnabled(true);
        boolean mainBannerEnabled = AppSettings.isMainBannerEnabled(true);

        if (mainInsertEnabled) {
            // Preload results are not reported; the empty callbacks only end the chain.
            loadInsertChain(context, parseSourceList(AdConfig.AdScenes.SCENE_MAIN_INSERT), AdConfig.AdScenes.SCENE_MAIN_INSERT, 0, new AdCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // Only load vApp splash interstitial if enabled
        if (vappSplashEnabled)
            loadInsertChain(context, parseSourceList(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT), AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, 0, new AdCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        if (mainBannerEnabled && shouldLoadBanner) {
            // The main banner is loaded through showInsertWithCallback with the application
            // context, so its result also goes to exitCallback.
            showInsertWithCallback(AppContextHolder.getContext(), AdConfig.AdScenes.SCENE_MAIN_BANNER);
        }

    }

    /**
     * Preload resume interstitial ad if conditions are met
     */
    public void preloadResumeInsert(Context context) {
        // Same guard as in preloadAds.
        if (AdSettings.isRecentlyShown() || PayManager.getInstance().isVipPurchased()) {
            return;
        }

        // Check if resume interstitial ads are enabled
        boolean resumeInsertEnabled = AppSettings.isResumeInsertAdEnabled(true);



        // Only load resume interstitial if enabled
        if (resumeInsertEnabled) {
            loadInsertChain(context, parseSourceList(AdConfig.AdScenes.SCENE_RESUME_INSERT), AdConfig.AdScenes.SCENE_RESUME_INSERT, 0, new AdCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Loads the ad source chain configured for a scene and reports the result to the exit callback
     *
     * @param context Activity context
     * @param sceneId The scene ID to load ads for
     */
    public void showInsertWithCallback(Context context, String sceneId) {
        // Nothing is shown here. The scene's list is loaded through loadFallbackChain, which calls
        // loadBanner on each provider, and the outcome is passed to exitCallback.
        boolean recentlyShown = AdSettings.isRecentlyShown();
        if (recentlyShown || PayManager.getInstance().isVipPurchased()) {
            return;
        }

        List<String> sourceList = parseSourceList(sceneId);
        int index = 0;
        loadFallbackChain(context, sourceList, sceneId, index, new AdCallback() {
            @Override
            public void onSuccess() {
                // exitCallback is read when the result arrives, so a callback set after the load
                // started receives it, and a null one drops it.
                notifySuccess(exitCallback);
            }

            @Override
            public void onFailure() {
                notifyFailure(exitCallback);
            }
        });
    }

    /**
     * Sets the callback notified by showInsertWithCallback
     *
     * @param callback The callback to notify on success or failure
     */
    public void setExitCallback(AdCallback callback) {
        this.exitCallback = callback;
    }

    /**
     * Read by VappStateReceiver. A successful lock check on resume of this package clears
     * launchPackage, and SOURCE_HOME selects the FINISH_ACTIVITY prompt path.
     */
    public void setLaunchInfo(String requestPackageName, int launchSource) {
        this.launchPackage = requestPackageName;
        this.launchSource = launchSource;
    }


    /**
     * Null-safe, so chains may be started without a callback.
     */
    public static void notifySuccess(AdCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void notifyFailure(AdCallback callback) {
        if (callback != null) {
            callback.onFailure();

        }
    }

    public interface AdCallback {
        void onSuccess();

        void onFailure();
    }

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdFailed();
    }


    /**
     * Inner class so it can read and change the manager's launch state and canPrompt.
     */
    public class VappStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            Logger.debug(TAG, "onReceive intent " + intent + " process: " + android.os.Process.myPid() + " mLaunchVappFrom " + launchSource);
            if (intent.getAction().equals("com.bellevo.mulapp.dualspace.account.app.RESUME_ACTIVITY")) {
                String resumePkgName = intent.getStringExtra("resume_activity_pkg_name");
                // Preloads the resume interstitial only when the lock check succeeds for the
                // launched package and the launch came from home. Clearing launchPackage stops a
                // later resume of the same package from preloading again.
                AppLockManager.lockForIntent(null, resumePkgName, new AppLockManager.LockResultCallback() {
                    @Override
                    public void onLockResult(boolean success) {

                        if (success && resumePkgName != null && resumePkgName.equals(launchPackage)) {
                            if (launchSource == SOURCE_HOME) {
                                preloadResumeInsert(context);
                            }
                            launchPackage = null;

                        }
                    }
                });

            }
            if (intent.getAction().equals("com.bellevo.mulapp.dualspace.account.app.FINISH_ACTIVITY")) {
                final Boolean is32BitPlugin = intent.getBooleanExtra("key_is32BitPlugin", false);
                if (launchSource == SOURCE_HOME) {
                    // After 300 ms, if the app is in front and no prompt ran in the last five
                    // seconds, shows the rating flow when due and the resume interstitial
                    // otherwise.
                    ThreadUtil.runDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (isForeground && canPrompt) {
                                canPrompt = false;
                                if (FiveStarActivity.shouldShowRating()) {
                                    FiveStarActivity.reportAppActive();
                                } else
                                    showResumeInsert(SuperBoostApplication.getAppContext());

                                ThreadUtil.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        canPrompt = true;
                                    }
                                }, 5000);
                            }

                        }
                    }, 300);

                } else {

                    // 延时查询最顶层Activity
                    ThreadUtil.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 500 ms, only the top task is examined. The rating report runs
                            // when its top activity's class name contains "launcher" in any letter
                            // case, and canPrompt then blocks prompts for 5000 ms.
                            List<ActivityManager.RunningTaskInfo> runningTasks;
                            if (is32BitPlugin) {
                                runningTasks = V32BitPluginHelper.a(1);
                            } else {
                                ActivityManager service = (ActivityManager) SuperBoostApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                                // Without the service nothing happens, and canPrompt is left
                                // unchanged.
                                if (service == null) {
                                    return;
                                }
                                // getRunningTasks(1) asks only for the most recent task.
                                runningTasks = service.getRunningTasks(1);
                            }
                            if (runningTasks != null && runningTasks.size() > 0) {
                                ActivityManager.RunningTaskInfo info = runningTasks.get(0);
                                if (info.topActivity.getClassName().toLowerCase().contains("launcher") && canPrompt) {
                                    canPrompt = false;
                                    if (FiveStarActivity.shouldShowRating()) {
                                        FiveStarActivity.reportAppActive();
                                    }

                                    ThreadUtil.runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            canPrompt = true;
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }, 500);
                }
            }
        }

    }
}
