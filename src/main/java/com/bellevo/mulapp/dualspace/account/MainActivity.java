/*
 * Runs the main launcher screen: a paged, draggable grid of cloned apps with ads, menus and
 * prompts around it. onCreate sets the theme, wallpaper and views and registers with the ad and
 * pay managers. The permission callback then runs once to build the adapter, start config
 * requests, load the app list on a background thread and show the startup dialogs. Taps go through
 * itemClickListener to install, update or launch an app, and drags go through
 * shortcutDragListener, which turns page-relative indices into absolute AppListManager positions.
 * The shared flags launchingApp and installingApp block new taps while an app is opening and
 * decide what each resume resets.
 */
package com.bellevo.mulapp.dualspace.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elrozo.virtual.client.core.h;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdConfigHelper;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.AdSettings;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.applock.AppLockDataManager;
import com.bellevo.mulapp.dualspace.account.base.BasePermissionActivity;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.AppFolderPagerAdapter;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.DragLayout;
import com.bellevo.mulapp.dualspace.account.dualspace.custom.SelectAppDialog;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.feedback.FeedbackActivity;
import com.bellevo.mulapp.dualspace.account.report.ReportScheduler;
import com.bellevo.mulapp.dualspace.account.ui.DragGridView;
import com.bellevo.mulapp.dualspace.account.ui.activity.FreeTrialActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.PurchaseVipActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.WebActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.AppLockSettingActivity;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.SelectLockTypeActivity;
import com.bellevo.mulapp.dualspace.account.ui.widget.PopupMenu;
import com.bellevo.mulapp.dualspace.account.util.AppNavigator;
import com.bellevo.mulapp.dualspace.account.util.BitmapUtil;
import com.bellevo.mulapp.dualspace.account.util.DeviceUtil;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappLoadingActivity;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappManager;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.List;

import ad.mediation.PayConfig;
import ad.mediation.ApiClient;
import ad.mediation.ApkDownloader;
import ad.mediation.AppListManager;
import ad.mediation.AppSettings;
import ad.mediation.DownloadManager;
import common.InstallDialog;
import common.InviteDialog;
import ad.mediation.Logger;
import ad.mediation.PayManager;
import ad.mediation.RenameDialog;
import ad.mediation.ShareChannelDialog;
import ad.mediation.ShareManager;
import ad.mediation.StatisticsManager;
import common.UpdateChecker;
import common.UpdateDialog;
import ad.mediation.WallpaperCache;

/**
 * 主视图，应用的入口
 */
public class MainActivity extends BasePermissionActivity implements PopupMenu.MenuListener,
        PayManager.PayStateListener, AppListManager.AppListListener {
    /**
     * Extra key under which startMain and startMainWithIntent store the caller's source string;
     * the FROM_ constants below are values written under this key.
     */
    public static final String FROM_KEY = "main_from";
    public static final String FROM_LAUNCHER = "main_from_launcher";
    public static final String FROM_SHORTCUT = "main_from_shortcut";
    public static final String FROM_BROWSER = "main_from_browser";
    public static final String FROM_RESIDENT_PUSH = "main_from_resident_push";
    private static final String TAG = "MainActivity";
    /**
     * Wait in milliseconds before refreshAds warms up the ad SDK and runs initAds when ads were
     * not yet ready on resume.
     */
    private static final int REFRESH_DELAY_MS = 400;
    /**
     * Built in onCreate and set to null in onDestroy after release; isAlive requires it to be
     * non-null, so async callbacks that arrive after destruction return early.
     */
    MainPageController mainPresenter;
    /**
     * Stays null until setupAdapter runs from onPermissionsReady; onAppsChanged and onRestart skip
     * their work while it is null.
     */
    AppFolderPagerAdapter appAdapter;
    DragLayout rootLayout;
    /**
     * Built lazily by showAddAppDialog and reused; onProgress and onRefreshed touch it only while
     * it is showing.
     */
    private SelectAppDialog addAppDialog;
    /**
     * Built once on first use; its listeners are attached only at that time and reused on later
     * calls.
     */
    private UpdateDialog updateDialog;
    private InstallDialog install32BitDialog;
    private String pendingSource;

    //右上角的菜单
    private PopupWindow menuPopup;

    /**
     * Set when a grid tap or shortcut intent starts opening an app, and makes itemClickListener
     * ignore further taps. It is cleared by launchApp, by install failures, and by
     * checkResumeState when no download is running.
     */
    private boolean launchingApp = false;
    /**
     * True while an APK download runs. It stops checkResumeState from clearing launchingApp and
     * hiding the progress tips when the user returns mid-download.
     */
    private boolean installingApp = false;
    private ShareChannelDialog shareChannelDialog = null;
    private InviteDialog inviteDialog = null;
    /**
     * Makes onPermissionsReady run its setup once; checkResumeState shows the banner and share
     * prompt only after this is true.
     */
    private boolean initialized = false;

    /**
     * Becomes true once the grid has received its first list; onPause saves the installed order
     * and excluded apps only after that.
     */
    private boolean listShown = false;
    /**
     * Passed negated to preloadAds in initAds and refreshAds.
     */
    protected boolean fromBackground = false;

    /**
     * Starts this screen from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
     */
    public static void startMain(String from) {
        Intent intent = new Intent(SuperBoostApplication.getAppContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_KEY, from);
        SuperBoostApplication.getAppContext().startActivity(intent);
    }

    /**
     * Retargets the caller's intent to this class, so its existing extras (such as the shortcut
     * extras read by handleShortcutIntent) travel along; setFlags replaces any flags it already
     * carried.
     */
    public static void startMainWithIntent(Intent intent, String from) {
        intent.setClass(SuperBoostApplication.getAppContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_KEY, from);
        SuperBoostApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and views are built with it.
        setTheme(R.style.AppTheme_Main);
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // The presenter is created and initialised before initViews because initViews calls
        // inflateMainContent on it.
        mainPresenter = new MainPageController(this);
        mainPresenter.init(savedInstanceState);
        AdManager.getInstance().registerActivity(AdConfig.AdScenes.SCENE_MAIN_INSERT, this);
        // Registration is undone in onDestroy, which removes this listener again.
        PayManager.getInstance().addListener(this);
        applyWallpaper();
        initViews();

        ReportScheduler.getInstance().onAppOpened(getIntent());
        /* 广告已就绪则直接初始化 */
        if (AdManager.getInstance().getAdsReady()) {
            initAds();
        }
    }

    /**
     * Starts the recommended-module fetch and two ad config requests; called once, from
     * onPermissionsReady.
     */
    private void initServices() {
        ApiClient.getInstance().fetchModule(new AppListManager.RecommendResponseHandler());
        AdConfigHelper.requestCleanAppDownload();
        AdConfigHelper.requestProxyAdConfig();
    }

    /**
     * Can be reached more than once, since checkPermissions is called from both initAds and
     * onNewIntent, so the initialized flag makes the setup one-shot. The adapter is built before
     * loadAppList because onAppsChanged drops results while appAdapter is null.
     */
    @Override
    public void onPermissionsReady() {
        if (initialized) {
            return;
        }
        setWallpaperBackground();
        setupAdapter();
        initServices();
        loadAppList();
        showStartupDialogs();
        initialized = true;
    }

    /**
     * Runs both directly from onCreate and from a delayed runnable, so it checks isAlive first. It
     * hides the loading view that refreshAds may have shown, starts the permission check that
     * leads to onPermissionsReady, preloads ads and requests the main interstitial.
     */
    private void initAds() {
        if (!isAlive()) {
            return;
        }
        mainPresenter.hideLoading();
        checkPermissions(false);
        AdManager.getInstance().preloadAds(SuperBoostApplication.getAppContext(), !fromBackground);
        showInterstitialAd();
    }

    private void initViews() {
        rootLayout = (DragLayout) findViewById(R.id.frame_root);
        mainPresenter.inflateMainContent();
    }

    /**
     * Shared guard for every async callback in this class; it turns false once the activity is
     * finishing, destroyed, or mainPresenter has been released.
     */
    final boolean isAlive() {
        return mainPresenter!=null && !isFinishing() && !wasDestroyed();
    }

    //每次启动应用先加载一次所有应用
    private void loadAppList() {
        // The listener is set before the cache check so later list changes also reach
        // onAppsChanged.
        AppListManager.getInstance().setListener(this);
        //已经加载过了，直接显示
        if (AppListManager.getInstance().launchAppsLoaded) {
            Logger.log(TAG, "show App List");
            listShown = true;
            onAppsChanged(AppListManager.getInstance().getAppItems());
            return;
        }
        //如果第一次加载数据，显示加载动画
        mainPresenter.showLoadingSpinner();
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<AppItemModel> apps = AppListManager.getInstance().getLaunchApps();
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        Logger.log(TAG, "show App List");
                        listShown = true;
                        mainPresenter.hideLoadingSpinner();
                        onAppsChanged(apps);
                    }
                });
            }
        });
    }

    //从明桌面快捷方式启动App
    private void handleShortcutIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                boolean isFromShortcut = intent.getBooleanExtra("from_shortcut", false);
                if (isFromShortcut) {
                    Intent launchIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (launchIntent != null && h.b().j(launchIntent.getPackage())) {
                        PackageInfo app = SuperBoostApplication.getInstance().getPackageManager().
                                getPackageInfo(launchIntent.getPackage(), 0);
                        // launchingApp is set before openApp so grid taps are ignored while the
                        // shortcut's app is being opened.
                        launchingApp = true;
                        mainPresenter.hideBanner();
                        openApp(new AppItemModel(app.packageName, true));
                    }
                    intent.putExtra("from_shortcut", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A shortcut to a package gone from the device is not tried again on each resume.
                intent.putExtra("from_shortcut", false);
            }
        }
    }

    /**
     * Skipped when the screen was opened from a shortcut, so no dialog covers the app being
     * opened. Order matters: on pre-M devices requestStoragePermission can set guideShown, and
     * showUpdateDialog then returns without showing on this launch.
     */
    private void showStartupDialogs() {
        boolean isFromShortcut = getIntent().getBooleanExtra("from_shortcut", false);
        if (isFromShortcut) {
            return;
        }
        requestStoragePermission();
        showUpdateDialog();
        showShareDialog();
        mainPresenter.showInterstitialAd();
    }

    /**
     * Builds the pager adapter and wires it to the click and drag listener fields defined further
     * down, then hands it to the presenter.
     */
    private void setupAdapter() {
        mainPresenter.setupPageContainer();
        appAdapter = new AppFolderPagerAdapter(this);
        appAdapter.setDragMoveListener(shortcutDragListener);
        appAdapter.setItemClickListener(itemClickListener);
        mainPresenter.bindPageAdapter(appAdapter);
    }

    /**
     * Button 1 opens the overflow menu and button 2 opens the purchase screen; any other value,
     * including zero or negative, does nothing.
     */
    public void onTitleBarClick(int button) {
        if (button <= 0) {
            return;
        }
        switch (button) {
            case 1: {
                StatisticsManager.getInstance().send("MENU", "click_menu", false);
                showMenu();
                break;
            }
            case 2: {
                StatisticsManager.getInstance().send("REMOVE_ADS", "main_click", false);
                startActivity(new Intent(this, PurchaseVipActivity.class));
                break;
            }
        }
    }

    /**
     * The popup is built once and reused. The final true argument makes it focusable so it
     * receives touches and the back key, and outside touches dismiss it. A second call while it
     * shows is ignored, and the popup is anchored below the dots_more view.
     */
    private void showMenu() {
        if (menuPopup == null) {
            PopupMenu menu = new PopupMenu(this);
            menu.setListener(this);
            menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setOutsideTouchable(true);
        }
        if (menuPopup.isShowing()) {
            return;
        }
        menuPopup.showAsDropDown(findViewById(R.id.dots_more));
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Each branch sends a statistics event first, and the menu is dismissed after any item,
     * including unknown positions.
     */
    @Override
    public void onMenuItemClick(final int position) {
        switch (position) {
            case PopupMenu.ITEM_PASSWORD_LOCK: {   //密码解锁
                StatisticsManager.getInstance().send("MENU", "click_passwd_lock", false);
                // With neither password nor hint stored, the user goes to lock setup. Otherwise
                // non-VIP users go to the free-trial screen with source password_lock, and VIP
                // users go to the lock settings.
                if (TextUtils.isEmpty(AppLockDataManager.getInstance().getPassword())
                        && TextUtils.isEmpty(AppLockDataManager.getInstance().getHint())) {
                    SelectLockTypeActivity.launch();
                } else {
                    if (!PayManager.getInstance().isVipPurchased()) {
                        FreeTrialActivity.startWithSource("password_lock");
                    } else {
                        AppLockSettingActivity.start(this);
                    }
                }
                break;
            }
            case PopupMenu.ITEM_FEEDBACK: {   //意见反馈
                StatisticsManager.getInstance().send("MENU", "click_feedback", false);
                startActivity(FeedbackActivity.createIntent());
                break;
            }
            case PopupMenu.ITEM_FIVE_STAR: {   //回到谷歌市场
                StatisticsManager.getInstance().send("MENU", "click_five_star", false);
                AppNavigator.openAppStore(this, "com.bellevo.mulapp.dualspace.account",
                    "google");
                break;
            }
            case PopupMenu.ITEM_SHARE: {   //分享
                StatisticsManager.getInstance().send("MENU", "click_share", false);
                StatisticsManager.getInstance().send("SHARE", "click_share_button", false);
                shareApp();
                break;
            }
            case PopupMenu.ITEM_PRIVACY_POLICY: {   //隐私条款
                StatisticsManager.getInstance().send("MENU", "click_privacy_policy", false);
                Va.call(this, "show_privacy_policy");
                break;
            }
            case PopupMenu.ITEM_TERMS_OF_SERVICE: {
                StatisticsManager.getInstance().send("MENU", "click_term_of_server", false);
                // The terms page opens inside the app's own WebActivity, titled with the
                // term_of_server string.
                startActivity(WebActivity.createIntent(
                        "http://cms.example/cms/guoji/html/terms-of-service.html",
                        getResources().getString(R.string.term_of_server)));
                break;
            }
        }
        dismissMenu();
    }

    @Override
    public void onMenuDismiss() {
        dismissMenu();
    }

    /**
     * Called from onCreate. It uses the cached bitmap when the cache reports loaded and otherwise
     * asks for the preloaded one. The window background changes only when a bitmap comes back, so
     * a null result keeps the theme's background.
     */
    private void applyWallpaper() {
        Bitmap bitmap;
        if (WallpaperCache.getInstance().loaded) {
            Logger.log("Wallpaper", "getWallpaper ok");
            bitmap = WallpaperCache.getInstance().getBitmap();
        } else {
            Logger.log("Wallpaper", "getWallpaper not ok");
            bitmap = WallpaperCache.getInstance().awaitPreloadBitmap();
        }
        Window window = getWindow();
        if (window != null && bitmap != null) {
            Logger.log("Wallpaper", "show wall paper");
            window.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * Called from onPermissionsReady and does nothing if the cache already holds a bitmap. If the
     * first preload is done yet produced none, it starts the backup preload and takes that result;
     * otherwise it takes the first preload's result.
     */
    private void setWallpaperBackground() {
        if (WallpaperCache.getInstance().getBitmap() != null) {
            return;
        }
        Bitmap bitmap;
        if (WallpaperCache.getInstance().isPreloadDone()) {
            WallpaperCache.getInstance().startBackupPreload();
            bitmap = WallpaperCache.getInstance().awaitBackupPreloadBitmap();
        } else {
            bitmap = WallpaperCache.getInstance().awaitPreloadBitmap();
        }
        Window window = getWindow();
        if (window != null && bitmap != null) {
            Logger.log("Wallpaper", "show wall paper");
            window.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    private void showInterstitialAd() {
        showInterstitial();
    }

    /**
     * On M and above only the add-flag guide is shown. Below M, on the first open the main content
     * is hidden behind the start guide, and guideShown is set so showUpdateDialog stays away on
     * this launch.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainPresenter.showAddFlagGuide();
        } else if (!AppSettings.isFirstOpenShowGuide()) {
            mainPresenter.setMainContentVisibility(View.GONE);
            showStartGuide();
            guideShown = true;
            AppSettings.setAdFlag(true);
        }
    }

    /**
     * On M and above the base class handles the start button. Below M, the guide is marked as seen
     * so requestStoragePermission skips it next time, the hidden content returns with the add-flag
     * guide, and the base class's guide dialog is closed.
     */
    @Override
    public void onStartClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onStartClick();
        } else {
            AppSettings.setFirstOpenShowGuide();
            StatisticsManager.getInstance().send("START_GUILD", "start_button_click", false);
            mainPresenter.setMainContentVisibility(View.VISIBLE);
            mainPresenter.showAddFlagGuide();
            if (startGuideDialog.isShowing()) {
                startGuideDialog.dismiss();
            }
        }
    }

    /* 展示更新对话框 */
    private void showUpdateDialog() {
        // Skipped while the start guide is up or when no newer version exists. The main content is
        // hidden while the dialog shows, and each exit path (cancel, confirm, back key) makes it
        // visible again.
        if (guideShown || !UpdateChecker.getInstance().hasNewVersion()) {
            return;
        }
        mainPresenter.setMainContentVisibility(View.GONE);
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, 0);
            updateDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainPresenter.setMainContentVisibility(View.VISIBLE);
                    updateDialog.dismiss();
                    StatisticsManager.getInstance().send("update_dlg", "click_cancel", false);
                }
            });
            updateDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainPresenter.setMainContentVisibility(View.VISIBLE);
                    updateDialog.dismiss();
                    UpdateChecker.getInstance().startUpdate();
                    StatisticsManager.getInstance().send("update_dlg", "click_ok", false);
                }
            });
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        mainPresenter.setMainContentVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
        // The show event, update time and ad flag are recorded even when the dialog was already
        // showing.
        StatisticsManager.getInstance().send("update_dlg", "show", false);
        AppSettings.updateLastPopUpdateTime();
        AppSettings.setAdFlag(true);
    }

    //展示分享对话框
    private void showShareDialog() {
        // Called at startup and again on each resume once initialized, so repeat prompts are
        // limited only by the shouldShowPrompt check and the showing checks.
        if (shareChannelDialog != null && shareChannelDialog.isShowing()) {
            return;
        }
        if (!ShareManager.shouldShowPrompt()) {
            return;
        }
        AppSettings.setAdFlag(true);
        showInviteDialog();
        AppSettings.recordShareOpenLastTime();
        StatisticsManager.getInstance().send("SHARE", "share_dialog_show", false);
    }

    /**
     * The invite dialog is built once; its invite button leads to the same share flow as the menu
     * item.
     */
    private void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new InviteDialog(this, new InviteDialog.InviteListener() {
                @Override
                public void onInviteClick() {
                    StatisticsManager.getInstance().send("SHARE", "invite_more_friends_click", false);
                    shareApp();
                }
            });
        }
        if (inviteDialog.isShowing()) {
            return;
        }
        inviteDialog.show();
    }

    /**
     * When the root layout reports drag-dismissed, its position is reset first and the share
     * dialog opens 200 ms later, giving the reset time to run. Handler() binds to the calling
     * thread's looper, here the UI thread.
     */
    private void shareApp() {
        if (!rootLayout.isDragDismissed()) {
            showShareChannelDialog();
            return;
        }
        rootLayout.resetPosition();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareChannelDialog();

            }
        }, 200);
    }

    private void showShareChannelDialog() {
        if (shareChannelDialog == null) {
            shareChannelDialog = new ShareChannelDialog(this);
        }
        if (shareChannelDialog.isShowing()) {
            return;
        }
        shareChannelDialog.show();
    }

    /**
     * True only when the dialog exists, is showing and has its dismissOnPause flag set; onPause
     * closes it only in that case.
     */
    private boolean isShareChannelDialogShowing() {
        if (shareChannelDialog == null) {
            return false;
        }
        if (!shareChannelDialog.isShowing()) {
            return false;
        }
        return shareChannelDialog.dismissOnPause;
    }

    private void dismissShareChannelDialog() {
        if (shareChannelDialog == null) {
            return;
        }
        if (!shareChannelDialog.isShowing()) {
            return;
        }
        // The flag is cleared before dismissing, so isShareChannelDialogShowing reports false from here
        // on.
        shareChannelDialog.dismissOnPause = false;
        shareChannelDialog.dismiss();
    }

    //显示插页
    private boolean showInterstitial() {
        // Skipped while the app lock is active (the log says it shows after unlock) or when
        // AdSettings.canShowBannerAd is false. It returns true only when the main interstitial was
        // requested.
        if (AppLockDataManager.getInstance().isLockActive()) {
            Logger.log("AdManager", "插屏在解锁后显示");
            return false;
        }
        if (!AdSettings.canShowBannerAd()) {
            Logger.log("AdManager", "主界面插屏不满足显示条件");
            return false;
        }
        AdManager.getInstance().showMainInsert(this);
        return true;
    }

    /**
     * Requests the resume interstitial only when AdSettings allows it, and reports whether it did.
     */
    private boolean showRewardAd() {
        if (!AdSettings.canShowResumeAd()) {
            return false;
        }
        AdManager.getInstance().showResumeInsert(this);
        return true;
    }

    //刷新各类广告
    private void refreshAds() {
        // Runs on each resume. If ads are ready it preloads again. Otherwise it shows loading and,
        // 400 ms later, warms up the SDK, runs initAds, and repeats checkResumeState, so on this
        // path checkResumeState runs twice in one resume.
        if (AdManager.getInstance().getAdsReady()) {
            AdManager.getInstance().preloadAds(SuperBoostApplication.getAppContext(), !fromBackground);
        } else {
            mainPresenter.showLoading();
            ThreadUtil.runDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdSdk();
                    initAds();
                    checkResumeState();
                }
            }, REFRESH_DELAY_MS);
        }
    }

    /**
     * With no download running, returning to this screen clears launchingApp and the open tips,
     * and after setup it brings back the banner and share prompt. The shortcut intent is checked
     * in both cases and can set launchingApp again right after it was cleared.
     */
    private void checkResumeState() {
        if (!isAlive()) {
            return;
        }
        if (!installingApp) {
            launchingApp = false;
            mainPresenter.hideOpenTips();
            if (initialized) {
                mainPresenter.showBanner();
                mainPresenter.loadBanner();
                showShareDialog();
            }
        }
        handleShortcutIntent();
    }

    /**
     * Warms up the ad manager with the application context and logs how long it took in
     * milliseconds.
     */
    private void initAdSdk() {
        Logger.log(TAG, "initAds start");
        long start = System.currentTimeMillis();
        AdManager.getInstance().warmUp(getApplicationContext());
        Logger.log(TAG, "initAds end " + (System.currentTimeMillis() - start));
    }

    /**
     * After the activity was stopped, the grid is refilled from AppListManager's current items;
     * before setupAdapter has run there is nothing to refill.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (appAdapter != null) {
            onAppsChanged(AppListManager.getInstance().getAppItems());
        }
    }

    /**
     * setIntent is needed because Android does not replace getIntent on its own; without it,
     * handleShortcutIntent and showStartupDialogs would keep reading the first launch's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FreeTrialActivity.sendAutoFinishBroadcast(this);
        setIntent(intent);
        checkPermissions(false);
    }

    /**
     * The x86 warning toast appears on every resume. checkResumeState runs before refreshAds,
     * whose delayed path may run it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");
        mainPresenter.restoreSubscription();
        AdManager.isForeground = true;
        if (DeviceUtil.isX86()) {
            Toast.makeText(this, R.string.x86_unsupport, Toast.LENGTH_LONG).show();
        }
        checkResumeState();
        refreshAds();
    }

    /**
     * The banner close and foreground flag are handled on every pause; list persistence and
     * closing the share dialog happen only after the grid has been shown once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mainPresenter.onBannerClosed();
        AdManager.isForeground = false;
        if (!listShown) {
            return;
        }
        AppListManager.getInstance().saveInstalledOrder();
        AppListManager.getInstance().syncExcludedApps();
        if (isShareChannelDialogShowing()) {
            dismissShareChannelDialog();
        }
    }

    /**
     * Ads and listeners are released before super.onDestroy. The presenter is released afterwards
     * and set to null, which makes isAlive false for any callback that arrives later.
     */
    @Override
    protected void onDestroy() {
        AdManager.getInstance().releaseAds();
        AppListManager.getInstance().removeListener(this);
        AppSettings.setAdFlag(false);
        PayManager.getInstance().removeListener(this);
        super.onDestroy();
        if (mainPresenter != null) {
            mainPresenter.release();
            mainPresenter = null;
        }
    }

    /**
     * Called by AppListManager and by this class. It is ignored when the activity is not alive or
     * the adapter is not built yet. The banner waits for the new layout before it shows.
     */
    @Override
    public void onAppsChanged(List<AppItemModel> apps) {
        if (!isAlive() || appAdapter == null) {
            return;
        }
        appAdapter.refreshApps(apps);
        mainPresenter.waitForLayoutThenShowBanner();
        mainPresenter.refreshAddFlagGuide();
    }

    /**
     * Forwards a cloning progress text to the add-app dialog, but only while it is on screen.
     */
    @Override
    public void onProgress(final String tip) {
        if (addAppDialog != null && addAppDialog.isShowing()) {
            addAppDialog.setCloneTipsText(tip);
        }
    }

    @Override
    public void onRefreshed() {
        if (addAppDialog != null && addAppDialog.isShowing()) {
            addAppDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.print("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner class so it can reach addAppDialog. A null or empty selection is ignored. Switching
     * the dialog to multi-select makes its key listener consume the back key while AppListManager
     * installs the apps, and onRefreshed closes the dialog afterwards.
     */
    public class AppSelectListenerImpl implements SelectAppDialog.AppSelectListener {
        @Override
        public void onAppsCloned(final List<AppItemModel> apps) {
            if (apps == null || apps.size() == 0) {
                return;
            }
            addAppDialog.setMultiSelect(true);
            AppListManager.getInstance().installApps(apps);
        }
    }

    /**
     * The dialog is built once; multi-select is reset to false on each open so the back key can
     * close it again. With the full app list cached, it shows the uninstalled apps right away.
     * Otherwise it shows loading and fills in from a background getAllApps call, and a null result
     * leaves the loading view up. show() runs at once, so the loading state is visible.
     */
    private void showAddAppDialog() {
        if (addAppDialog == null) {
            addAppDialog = new SelectAppDialog(this);
            addAppDialog.setCanceledOnTouchOutside(true);
            addAppDialog.setCancelable(true);
            addAppDialog.setCloneListener(new AppSelectListenerImpl());
            addAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int i,
                        KeyEvent keyEvent) {
                    // Consumes the back key only during multi-select; otherwise the dialog's
                    // cancelable setting lets back close it.
                    return KeyEvent.KEYCODE_BACK == i && addAppDialog.isMultiSelect();
                }
            });
        }
        addAppDialog.setMultiSelect(false);
        if (AppListManager.getInstance().allAppsLoaded) {
            addAppDialog.setApps(AppListManager.getInstance().getUninstalledApps());
        } else {
            addAppDialog.showLoading();
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List apps = AppListManager.getInstance().getAllApps();
                    if (apps != null) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addAppDialog.hideLoading();
                                addAppDialog.setApps(apps);
                            }
                        });
                    }
                }
            });
        }
        addAppDialog.show();
    }

    /**
     * Ignored while launchingApp is set. A cell tagged plus_sign_tag opens the add-app dialog. An
     * installed app goes through openApp. An app that is not installed is installed first: through
     * a download when VappManager.isRunning reports true, else from its source directory. After
     * success it is marked installed, shows its recommend icon, is registered and reordered in
     * AppListManager, and is opened.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (launchingApp) {
                return;
            }
            // The item is read before the tag check, but the plus-cell branch does not use it.
            AppItemModel item = (AppItemModel) parent.getAdapter().getItem(position);
            if (view.getTag(R.id.plus_sign_tag) == Boolean.TRUE) {
                StatisticsManager.getInstance().send("main_click", "add_item_click", false);
                showAddAppDialog();
            } else {
                if (item.installed) {
                    launchingApp = true;
                    StatisticsManager.getInstance().send("main_click", "app_item_click", false);
                    mainPresenter.hideBanner();
                    openApp(item);
                    return;
                }
                launchingApp = true;
                mainPresenter.hideBanner();
                StatisticsManager.getInstance().send("main_click", "app_item_click", false);
                mainPresenter.showInstallingTip(item.getAppName());
                if (VappManager.getInstance().isRunning(item.getPackageName())) {
                    // Marks a download in progress so a resume during it keeps launchingApp set
                    // and the progress tip on screen.
                    installingApp = true;
                    mainPresenter.showUpdateProgress(item.getAppName(), "");
                    ApkDownloader.getInstance().startDownload(new DownloadManager.DownloadCallback() {

                        @Override
                        public void onProgress(String progress) {
                            if (!isAlive()) {
                                return;
                            }
                            Logger.log("HUDEBUG", "progress:" + progress);
                            mainPresenter.showUpdateProgress(item.getAppName(), progress);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError() {
                            if (!isAlive()) {
                                return;
                            }
                            mainPresenter.hideOpenTips();
                            launchingApp = false;
                            installingApp = false;
                        }

                        @Override
                        public void onComplete(String filePath, boolean needInstallDialog) {
                            if (!isAlive()) {
                                return;
                            }
                            installingApp = false;
                            Logger.log("HUDEBUG", "filePath:" + filePath);
                            VappManager.getInstance().installApp(filePath, new VappManager.ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    if (!isAlive()) {
                                        return;
                                    }
                                    StatisticsManager.getInstance().send("install_vapp",
                                            item.getPackageName(), false);
                                    mainPresenter.hideOpenTips();
                                    item.installed = true;
                                    view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
                                    AppListManager.getInstance().installApp(item);
                                    AppListManager.getInstance().reorderItems();
                                    launchApp(item);
                                }

                                @Override
                                public void onFailure() {
                                    // The flag is reset before the isAlive check, so it clears
                                    // even if the activity is already finishing.
                                    launchingApp = false;
                                    if (!isAlive()) {
                                        return;
                                    }
                                    mainPresenter.hideOpenTips();
                                    Toast.makeText(MainActivity.this, String.format(getString(R.string.app_install_failed), item.getAppName()), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } else {
                    mainPresenter.showInstallingTip(item.getAppName());
                    VappManager.getInstance().installAppWithMode(item.getSourceDir(), false, new VappManager.ResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (!isAlive()) {
                                return;
                            }
                            StatisticsManager.getInstance().send("install_vapp",
                                    item.getPackageName(), false);
                            mainPresenter.hideOpenTips();
                            item.installed = true;
                            view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
                            AppListManager.getInstance().installApp(item);
                            AppListManager.getInstance().reorderItems();
                            openApp(item);
                        }

                        @Override
                        public void onFailure() {
                            launchingApp = false;
                            if (!isAlive()) {
                                return;
                            }
                            mainPresenter.hideOpenTips();
                            Toast.makeText(MainActivity.this, String.format(getString(R.string.app_install_failed), item.getAppName()), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    };

    /**
     * Every drop and move callback receives an index within the visible page and turns it into an
     * absolute position as page × pageSize + index; on page 2 with a page size of 12, index 3
     * becomes 27.
     */
    private DragGridView.DragMoveListener shortcutDragListener = new DragGridView.DragMoveListener() {
        @Override
        public void onDragStart() {
            // The grid goes fullscreen while dragging; onDragEnd and onDragCancel restore the
            // normal system UI.
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            mainPresenter.showDeleteView();
        }

        @Override
        public void onDragEnd() {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mainPresenter.hideDeleteView();
            // Refills the grid from AppListManager so any move or deletion made during the drag
            // shows up.
            onAppsChanged(AppListManager.getInstance().getAppItems());
        }

        @Override
        public void onEnterDelete() {
            mainPresenter.setDeleteHighlight(true);
        }

        @Override
        public void onEnterShortcut() {
            mainPresenter.setShortcutHighlight(true);
        }

        @Override
        public void onExitDelete() {
            mainPresenter.setDeleteHighlight(false);
        }

        @Override
        public void onExitShortcut() {
            mainPresenter.setShortcutHighlight(false);
        }

        @Override
        public void onDropToDelete(int index) {
            // A position with no item returns null and the drop is ignored. The toast shows before
            // the item leaves the list.
            int itemPosition = mainPresenter.getCurrentPage() * appAdapter.getPageSize() + index;
            AppItemModel appItem = AppListManager.getInstance().getAppItem(itemPosition);
            if (appItem == null) {
                return;
            }
            Toast.makeText(MainActivity.this, String.format(getString(R.string.app_deleted), appItem.getAppName()), Toast.LENGTH_SHORT).show();
            // The label callback appends a plus sign to the app's label and the icon callback
            // returns the icon unchanged.
            h.b().b(0, appItem.getPackageName(), null,
                    new h.c_2() {
                        @Override
                        public String a(String label) {
                            return label + "+";
                        }

                        @Override
                        public Bitmap a(Bitmap icon) {
                            return icon;
                        }
                    });
            AppListManager.getInstance().uninstallAt(itemPosition);
        }

        // For a non-null item, when the h.b().j check passes, the shortcut is made right away or
        // after a reinstall from the source directory if needsUpdate is true. Otherwise the app is
        // installed first, marked installed, registered and reordered, then offered a shortcut.
        // The create_shortcut event is sent as soon as the item is found, before any install
        // result.
        @Override
        public void onDropToShortcut(int index) {
            int currentPosition = mainPresenter.getCurrentPage() * appAdapter.getPageSize() + index;
            final AppItemModel itemModel = AppListManager.getInstance().getAppItem(currentPosition);
            if (itemModel != null) {
                if (h.b().j(itemModel.getPackageName())) {
                    if (VappManager.getInstance().needsUpdate(itemModel.getPackageName())) {
                        mainPresenter.hideBanner();
                        mainPresenter.showUpdatingTip(itemModel.getAppName());
                        VappManager.getInstance().installAppWithMode(itemModel.getSourceDir(), true, new VappManager.ResultCallback() {
                            @Override
                            public void onSuccess() {
                                if (!isAlive()) {
                                    return;
                                }
                                mainPresenter.hideOpenTips();
                                StatisticsManager.getInstance().send("main_click", "app_item_update", false);
                                addShortcut(itemModel);
                            }

                            @Override
                            public void onFailure() {
                                if (!isAlive()) {
                                    return;
                                }
                                mainPresenter.hideOpenTips();
                                Toast.makeText(MainActivity.this, String.format(getString(R.string.app_install_failed), itemModel.getAppName()), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        addShortcut(itemModel);
                    }
                } else {
                    mainPresenter.hideBanner();
                    mainPresenter.showInstallingTip(itemModel.getAppName());
                    VappManager.getInstance().installAppWithMode(itemModel.getSourceDir(), false, new VappManager.ResultCallback() {
                        @Override
                        public void onSuccess() {
                            if (!isAlive()) {
                                return;
                            }
                            StatisticsManager.getInstance().send("install_vapp",
                                    itemModel.getPackageName(), false);
                            mainPresenter.hideOpenTips();
                            itemModel.installed = true;
                            AppListManager.getInstance().installApp(itemModel);
                            AppListManager.getInstance().reorderItems();
                            addShortcut(itemModel);
                        }

                        @Override
                        public void onFailure() {
                            if (!isAlive()) {
                                return;
                            }
                            mainPresenter.hideOpenTips();
                            Toast.makeText(MainActivity.this, String.format(getString(R.string.app_install_failed), itemModel.getAppName()), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                StatisticsManager.getInstance().send("create_shortcut", itemModel.getPackageName(), false);
            }
        }

        // Prefills the name with the app name plus a plus sign; confirm stores the text on the
        // model and creates the shortcut. It is reached from async install callbacks, so isAlive
        // is checked before show to avoid opening a dialog on a finishing activity.
        public void showShortcutNameDialog(final AppItemModel appItem) {
            final RenameDialog renameDialog = new RenameDialog(MainActivity.this);
            renameDialog.setInputText(appItem.appName + "+");
            renameDialog.setListener(new RenameDialog.RenameListener() {
                @Override
                public void onClose() {
                    if (!isAlive()) {
                        return;
                    }
                    renameDialog.dismiss();
                }

                @Override
                public void onConfirm(String text) {
                    if (!isAlive()) {
                        return;
                    }
                    appItem.shortcutName = text;
                    createShortcut(appItem, text);
                    renameDialog.dismiss();
                }
            });
            if (!isAlive()) {
                return;
            }
            renameDialog.show();
        }

        // The icon callback compresses bitmaps of 1 MiB or more. A 512×512 ARGB_8888 icon is
        // 1,048,576 bytes and gets compressed, while a 256×256 one at 262,144 bytes is kept. The
        // label is the chosen name, or label plus a plus sign when that name is empty. The success
        // toast shows as soon as the call returns.
        private void createShortcut(final AppItemModel appItem, final String shortcutName) {
            h.b().a(0, appItem.getPackageName(), null,
                    new h.c_2() {
                        @Override
                        public Bitmap a(Bitmap icon) {
                            if (icon.getByteCount() >= 1024 * 1024) {
                                return BitmapUtil.compress(icon);
                            } else {
                                return icon;
                            }
                        }

                        @Override
                        public String a(String label) {
                            return TextUtils.isEmpty(shortcutName) ? label + "+" : shortcutName;
                        }
                    });
            Toast.makeText(MainActivity.this, getString(R.string.create_short_cut_success), Toast.LENGTH_SHORT).show();
        }

        // Every shortcut path goes through the naming dialog before the shortcut is created.
        private void addShortcut(final AppItemModel appItem) {
            showShortcutNameDialog(appItem);
        }

        // Both ends lie on the current page. On page 1 with a page size of 12, moving from 2 to 5
        // moves absolute item 14 to 17.
        @Override
        public void onItemMoved(int start, int end) {
            int currentPosition = mainPresenter.getCurrentPage();
            int fromPos = appAdapter.getPageSize() * currentPosition + start;
            int toPos = currentPosition * appAdapter.getPageSize() + end;
            AppListManager.getInstance().moveItem(fromPos, toPos);
        }

        // Asks AppListManager whether the absolute position holds the add cell, which the grid can
        // use to treat that cell differently while dragging.
        @Override
        public boolean isAddItem(int pos) {
            int itemPosition = mainPresenter.getCurrentPage() * appAdapter.getPageSize() + pos;
            return AppListManager.getInstance().isAddSymbolAt(itemPosition);
        }

        // Unlike the other drag callbacks, this one checks rootLayout and mainPresenter for null
        // before using them.
        @Override
        public void onDragCancel() {
            if (rootLayout != null) {
                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (mainPresenter != null) {
                mainPresenter.hideDeleteView();
            }
        }
    };

    /**
     * launchingApp is cleared on every path here. A null item does nothing. When isCompatible
     * reports true, the 32-bit dialog opens instead of the app. Otherwise the launch info is
     * recorded, the loading screen starts and the app starts.
     */
    private void launchApp(AppItemModel item) {
        if (item == null) {
            launchingApp = false;
            return;
        }
        if (VappManager.getInstance().isCompatible(item.getPackageName())) {
            show32BitDialog(item.appName, item.pkgName);
            launchingApp = false;
            return;
        }

        AdManager.getInstance().setLaunchInfo(item.pkgName, 1);
        VappLoadingActivity.start(0, item.pkgName);
        Va.startVirtualApp(this, item.pkgName);
        launchingApp = false;
    }

    /**
     * The dialog and its three listeners are built once; package and app name are updated on each
     * call, and the statistics events read the package back from the dialog. It shows only while
     * the activity is neither destroyed nor finishing.
     */
    private void show32BitDialog(String appName, final String pkgName) {
        if (install32BitDialog == null) {
            this.install32BitDialog = new InstallDialog(this);
            install32BitDialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (install32BitDialog != null && install32BitDialog.isShowing()) {
                        StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_close", install32BitDialog.getPackageName(), false);
                        install32BitDialog.dismiss();
                    }
                }
            });
            install32BitDialog.setInstallListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (install32BitDialog != null && install32BitDialog.isShowing()) {
                        StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_click_install", install32BitDialog.getPackageName(), false);
                        install32BitDialog.dismiss();
                    }
                    MainActivity activity = MainActivity.this;
                    // The store page opened is the package string held in b_2.b, not the tapped
                    // app's package.
                    String stubValue = com.elrozo.virtual.client.stub.b_2.b;
                    AppNavigator.openAppStore(activity, stubValue, "google");
                }
            });
            install32BitDialog.setContactUsListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (install32BitDialog != null && install32BitDialog.isShowing()) {
                        Va.call(MainActivity.this, "contact_us_for_32_bit_main");
                        install32BitDialog.dismiss();
                    }
                    MainActivity activity = MainActivity.this;
                    String stubValue = com.elrozo.virtual.client.stub.b_2.b;
                }
            });
        }
        install32BitDialog.setPackageName(pkgName);
        install32BitDialog.setAppName(appName);
        if (!wasDestroyed() && !isFinishing()) {
            StatisticsManager.getInstance().send("32bit_plugin", "install_dialog_show", pkgName, false);
            this.install32BitDialog.show();
        }
    }

    /**
     * Picks one of three routes. If VappManager.isRunning is true, it downloads and installs. If
     * needsUpdate is true, it reinstalls from the source directory. Otherwise it launches
     * directly. Callers set launchingApp before calling.
     */
    private void openApp(AppItemModel item) {
        if (VappManager.getInstance().isRunning(item.getPackageName())) {
            downloadAndInstall(item);
        } else if (VappManager.getInstance().needsUpdate(item.pkgName)) {
            StatisticsManager.getInstance().send("main_click", "app_item_update", false);
            updateApp(item);
        } else {
            launchApp(item);
        }
    }

    /**
     * Reinstalls the app from its source directory with the mode flag true. Success registers it
     * again and launches it; failure clears launchingApp and shows the install-failed toast.
     */
    private void updateApp(final AppItemModel item) {
        mainPresenter.showUpdatingTip(item.getAppName());
        VappManager.getInstance().installAppWithMode(item.getSourceDir(), true, new VappManager.ResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAlive()) {
                    return;
                }
                mainPresenter.hideOpenTips();
                AppListManager.getInstance().installApp(item);
                launchApp(item);
            }

            @Override
            public void onFailure() {
                launchingApp = false;
                if (!isAlive()) {
                    return;
                }
                mainPresenter.hideOpenTips();
                Toast.makeText(MainActivity.this, String.format(getString(R.string.app_install_failed), item.getAppName()), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * installingApp stays true from the start of the download until completion or error, which
     * keeps checkResumeState from resetting the launch. Each progress string is shown by the
     * presenter. The downloaded file is then installed and launched, and an install failure clears
     * launchingApp without a toast.
     */
    private void downloadAndInstall(final AppItemModel item) {
        installingApp = true;
        mainPresenter.showUpdateProgress(item.getAppName(), "");
        ApkDownloader.getInstance().startDownload(new DownloadManager.DownloadCallback() {

            @Override
            public void onProgress(String progress) {
                if (!isAlive()) {
                    return;
                }
                Logger.log("HUDEBUG", "progress:" + progress);
                mainPresenter.showUpdateProgress(item.getAppName(), progress);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
                if (!isAlive()) {
                    return;
                }
                mainPresenter.hideOpenTips();
                installingApp = false;
                launchingApp = false;
            }

            @Override
            public void onComplete(String filePath, boolean needInstallDialog) {
                if (!isAlive()) {
                    return;
                }
                installingApp = false;
                Logger.log("HUDEBUG", "filePath:" + filePath);
                VappManager.getInstance().installApp(filePath, new VappManager.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isAlive()) {
                            return;
                        }
                        mainPresenter.hideOpenTips();
                        launchApp(item);
                    }

                    @Override
                    public void onFailure() {
                        launchingApp = false;
                        if (!isAlive()) {
                            return;
                        }
                        mainPresenter.hideOpenTips();
                    }
                });
            }
        });
    }

    @Override
    public void onPurchaseResult(boolean success) {
        // When the no-ad config is on and subscriptions are ready, the banner area is made
        // visible. A successful purchase then hides the banner, so both steps can run in one call.
        if (PayConfig.isNotAdEnabled() && PayManager.getInstance().isSubsReady()) {
            mainPresenter.setBannerVisibility(View.VISIBLE);
        }
        if (success) {
            mainPresenter.hideBanner();
        }
    }

    @Override
    public void onVipStateChanged(boolean purchased) {
        // Same visibility rule as onPurchaseResult; when VIP is purchased, the banner is hidden
        // and the presenter's interstitial-closed handling runs.
        if (PayConfig.isNotAdEnabled() && PayManager.getInstance().isSubsReady()) {
            mainPresenter.setBannerVisibility(View.VISIBLE);
        }
        if (purchased) {
            mainPresenter.hideBanner();
            mainPresenter.onInterstitialClosed();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling and the follow-up call run only when the first call returns
        // false.
        if (!Va.doCallWithResult(this, "onBackPressed")) {
            super.onBackPressed();
            Va.call(this, "main_activity_finish");
        }
    }
}
