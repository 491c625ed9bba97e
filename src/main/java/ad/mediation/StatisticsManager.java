/*
 * Queues analytics events, each a type and action string with an optional extra, and delivers them
 * from one background thread. The send methods validate input, wrap it in a ServiceReportTask,
 * append it to the shared pending list and call startWorker. startWorker submits the singleton
 * itself to the executor when no run is in progress. Each run executes the queued tasks, drops
 * those whose execute returns true and keeps the rest. A delayed callback then restarts the worker
 * while anything remains: after a short delay if every task succeeded, or after a growing back-off
 * capped at two hours if any failed.
 */
package ad.mediation;

import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so the single instance is itself the job submitted to the executor, and
 * run() is the drain loop.
 */
public class StatisticsManager implements Runnable {

    /**
     * Most nested interfaces pair a TYPE constant, passed as the type argument of send, with
     * action constants for it; VappEvents and AppListEvents have no TYPE of their own.
     */
    public interface AppEvents {
        String TYPE = "app_env";
        String APP_OPEN = "app_open";
        String APP_OPEN_EX = "app_open_ex";
        String APP_NEW_INSTALL = "app_new_install";
        String APP_UPDATE = "app_update";
    }

    public interface InstallReferrerEvents {
        String TYPE = "install_referrer";
        String NEW_INSTALL_REFERRER = "new_install_referrer";
        String NEW_INSTALL_CHANNEL = "new_install_channel";
    }
    public interface DualSpaceEvents {
        String TYPE = "dualspace_app_info";
        String APP_NEW_INSTALL_REFERRER = "app_new_install_referrer";
        String APP_NEW_INSTALL_PKGNAME = "app_new_install_pkgname";
        String APP_NEW_INSTALL_SIGNATURE = "app_new_install_signature";
    }
    public interface ServiceEvents {
        String TYPE = "service_alive";
        String SERVICE = "service";
    }

    public interface VappEvents {
        String INSTALL_VAPP = "install_vapp";
        String UNINSTALL_VAPP = "uninstall_vapp";
        String CREATE_SHORTCUT = "create_shortcut";
        String LAUNCH_SHORTCUT = "launch_shortcut";
    }

    public interface AppListEvents {
        String MAIN_CLICK = "main_click";
        String APP_ITEM_CLICK = "app_item_click";
        String ADD_ITEM_CLICK = "add_item_click";
        String FEEDBACK_CLICK = "feedback_click";
        String APP_ITEM_UPDATE = "app_item_update";
    }

    /**
     * The action value "show" also appears in PasswordEvents and SubscribeEvents, so only the type
     * tells those events apart.
     */
    public interface UpdateDialogEvents {
        String TYPE = "update_dlg";
        String SHOW = "show";
        String CLICK_CANCEL = "click_cancel";
        String CLICK_OK = "click_ok";
    }

    /**
     * Several action strings here, such as admob_main_insert_loading, also appear in
     * AdPreloadEvents, so the type is what separates a result event from a preload event.
     */
    public interface AdResultEvents {
        String TYPE = "ad_result";

        String ADMOB_BANNER_LOADING = "admob_banner_loading";
        String ADMOB_BANNER_SHOW = "admob_banner_show";
        String ADMOB_BANNER_FAILED = "admob_banner_failed";
        String ADMOB_BANNER_CLICK = "admob_banner_click";

        String ADMOB_MAIN_INSERT_LOADING = "admob_main_insert_loading";
        String ADMOB_MAIN_INSERT_SHOW = "admob_main_insert_show";
        String ADMOB_MAIN_INSERT_FAILED = "admob_main_insert_failed";
        String ADMOB_MAIN_INSERT_CLICK = "admob_main_insert_click";

        String ADMOBPROXY_INSERT_SHOW = "admobproxy_insert_show";
        String ADMOBPROXY_INSERT_FAILED = "admobproxy_insert_failed";
        String ADMOBPROXY_INSERT_CLICK = "admobproxy_insert_click";

        String ADMOB_NATIVE_LOADING = "admob_native_loading";
        String ADMOB_NATIVE_SHOW = "admob_native_show";
        String ADMOB_NATIVE_FAILED = "admob_native_failed";
        String ADMOB_NATIVE_CLICK = "admob_native_click";

        String FB_MAIN_INSERT_SHOW = "fb_main_insert_show";
        String FB_MAIN_INSERT_CLICK = "fb_main_insert_click";
        String MOPUB_MAIN_INSERT_SHOW = "mopub_main_insert_show";
        String MOPUB_MAIN_INSERT_CLICK = "mopub_main_insert_click";
        String MOPUB_MAIN_BANNER_SHOW = "mopub_main_banner_show";
        String MOPUB_MAIN_BANNER_CLICK = "mopub_main_banner_click";

        String APPLOVIN_MAIN_INSERT_SHOW = "applovin_main_insert_show";
        String APPLOVIN_MAIN_INSERT_CLICK = "applovin_main_insert_click";
        String APPLOVIN_MAIN_BANNER_SHOW = "applovin_main_banner_show";
        String APPLOVIN_MAIN_BANNER_CLICK = "applovin_main_banner_click";
    }

    public interface AdPreloadEvents {
        String TYPE = "ad_preload_result";

        String ADMOB_MAIN_INSERT_LOADING = "admob_main_insert_loading";
        String ADMOB_MAIN_INSERT_DONE = "admob_main_insert_done";
        String ADMOB_MAIN_INSERT_FAILED = "admob_main_insert_failed";

        String ADMOBPROXY_INSERT_LOADING = "admobproxy_insert_loading";
        String ADMOBPROXY_INSERT_DONE = "admobproxy_insert_done";
        String ADMOBPROXY_INSERT_FAILED = "admobproxy_insert_failed";

        String ADMOB_NATIVE_LOADING = "admob_native_loading";
        String ADMOB_NATIVE_DONE = "admob_native_done";
        String ADMOB_NATIVE_FAILED = "admob_native_failed";

        String FB_MAIN_INSERT_LOADING = "fb_main_insert_loading";
        String FB_MAIN_INSERT_DONE = "fb_main_insert_done";
        String FB_MAIN_INSERT_FAILED = "fb_main_insert_failed";

        String MOPUB_MAIN_INSERT_LOADING = "mopub_main_insert_loading";
        String MOPUB_MAIN_INSERT_DONE = "mopub_main_insert_done";
        String MOPUB_MAIN_INSERT_FAILED = "mopub_main_insert_failed";

        String MOPUB_MAIN_BANNER_LOADING = "mopub_main_banner_loading";
        String MOPUB_MAIN_BANNER_DONE = "mopub_main_banner_done";
        String MOPUB_MAIN_BANNER_FAILED = "mopub_main_banner_failed";

        String APPLOVIN_MAIN_INSERT_LOADING = "applovin_main_insert_loading";
        String APPLOVIN_MAIN_INSERT_DONE = "applovin_main_insert_done";
        String APPLOVIN_MAIN_INSERT_FAILED = "applovin_main_insert_failed";

        String APPLOVIN_MAIN_BANNER_LOADING = "applovin_main_banner_loading";
        String APPLOVIN_MAIN_BANNER_DONE = "applovin_main_banner_done";
        String APPLOVIN_MAIN_BANNER_FAILED = "applovin_main_banner_failed";
    }

    public interface FiveStarEvents {
        String TYPE = "five_star_praise";
        String FIVE_STAR_PRAISE_SHOW = "five_star_praise_show";
        String FIVE_STAR_CLICK = "five_star_click";
        String FIVE_STAR_CLOSE = "five_star_close";
        String FIVE_STAR_SUBMIT = "five_star_submit";
        String FIVE_STAR_CANCEL = "five_star_cancel";
        String FIVE_STAR_FEEDBACK = "five_star_feedback";
    }

    public interface VipEvents {
        String TYPE = "vip_no_ads";
        String NO_ADS_ICON_CLICK = "no_ads_icon_click";
        String VIP_VIEW_SHOW = "vip_view_show";
        String VIP_VIEW_CLOSE = "vip_view_close";
        String VIP_BUY_CLICK = "vip_buy_click";
    }

    public interface FeedbackEvents {
        /**
         * Type strings are compared with case-sensitive equals when checking for duplicates, so
         * this upper-case value must be used exactly as written.
         */
        String TYPE = "FEEDBACK";
        String MAIN_FEEDBACK_CLICK = "main_feedback_click";
        String SELF_FEEDBACK_CLICK = "self_feedback_click";
        String FEEDBACK_BY_EMAIL = "feedback_by_email";
        String FEEDBACK_SUBMIT = "feedback_submit";
        String GZ_FEEDBACK_CLICK = "gz_feedback_click";
    }

    public interface DownloadEvents {
        String TYPE = "DOWNLOAD";
        String DOWN_START = "down_start";
        String DOWN_FINISH = "down_finish";
        String DOWN_FAIL = "down_fail";
    }

    public interface ServiceAliveEvents {
        String TYPE = "service_alive_record";
    }

    public interface MenuEvents {
        String TYPE = "MENU";
        String CLICK_MENU = "click_menu";
        String CLICK_FEEDBACK = "click_feedback";
        String CLICK_SHARE = "click_share";
        String CLICK_FIVE_STAR = "click_five_star";

        String CLICK_PRIVACY_POLICY = "click_privacy_policy";
        String CLICK_TERM_OF_SERVER = "click_term_of_server";
        String CLICK_HIDE_APP = "click_hide_app";
        String CLICK_PASSWD_LOCK = "click_passwd_lock";
    }

    public interface GuideEvents {
        String TYPE = "START_GUILD";
        String START_GUIDE_SHOW = "start_guild_show";
        String START_BUTTON_CLICK = "start_button_click";
        String CLICK_PRIVACY_POLICY = "click_privacy_policy";
        String CLICK_TERM_OF_SERVER = "click_term_of_server";
    }

    public interface WebBrowserEvents {
        String TYPE = "WEB_BROWSER";
        String WEB_PRIVACY_POLICY_SHOW = "web_privacy_policy_show";
        String WEB_TERM_OF_SERVER_SHOW = "web_term_of_server_show";
    }

    public interface ShareEvents {
        String TYPE = "SHARE";
        String CLICK_SHARE_BUTTON = "click_share_button";
        String FIXED_ENTRANCE_CHANNEL_CLICK = "fixed_entrance_channel_click";
        String SHARE_DIALOG_SHOW = "share_dialog_show";
        String INVITE_MORE_FRIENDS_CLICK = "invite_more_friends_click";
        String SHARE_CHANNEL = "share_channel";
    }

    public interface AppWallEvents {
        String TYPE = "ad_appwall";
        String APPWALL_SHOW = "appwall_show";
        String APPWALL_CLICK = "appwall_click";
    }

    public interface RecommendAdsEvents {
        String TYPE = "RECOMMEND_ADS";
        String INSERT_SHOW_PREFIX = "insert_show_";
        String INSERT_CLICK_PREFIX = "insert_click_";
        String RECOMMEND_ADS_BANNER_SHOW = "recommend_ads_banner_show";
        String RECOMMEND_ADS_BANNER_CLICK = "recommend_ads_banner_click";
    }

    public interface LaunchEvents {
        String TYPE = "launch_vapp";
        String LAUNCH_64BIT = "launch_64bit";
        String LAUNCH_32BIT = "launch_32bit";
        String LAUNCH_32BIT_PLUGIN = "launch_32bit_plugin";
    }

    public interface PluginInstallEvents {
        String TYPE = "32bit_plugin";
        String INSTALL_DIALOG_SHOW = "install_dialog_show";
        String INSTALL_DIALOG_CLOSE = "install_dialog_close";
        String INSTALL_DIALOG_CLICK_INSTALL = "install_dialog_click_install";
        /**
         * LAUNCH_TYPE holds the same string as TYPE, so events sent with either end up under one
         * type.
         */
        String LAUNCH_TYPE = "32bit_plugin";
        String LAUNCH_SUCCESS = "launch_success";
        String LAUNCH_FAILURE = "launch_failure";
    }

    public interface HiddenSpaceEvents {
        String TYPE = "hide_dualspace";
        String HIDDEN_SWITCH_ON = "hidden_switch_on";
        String HIDDEN_SWITCH_OFF = "hidden_switch_off";
        String CLICK_FROM_BROWSER = "click_from_browser";
    }

    public interface PasswordEvents {
        String TYPE = "password";
        String PASSWORD_LOCK_OPEN = "password_lock_open";
        String PASSWORD_LOCK_OFF = "password_lock_off";
        String CHOOSE_PATTERN = "choose_pattern";
        String CHOOSE_PIN = "choose_pin";
        String NOT_VIP_CHOOSE_PATTERN = "not_vip_choose_pattern";
        String NOT_VIP_CHOOSE_PIN = "not_vip_choose_pin";
        String SETTING_DONE = "setting_done";
        String CHANGE_PASSWORD = "change_password";
        String FINGERPRINT_ON = "fingerprint_on";
        String FINGERPRINT_OFF = "fingerprint_off";

        String PASSWORD_TYPE = "password_type";
        String PASSWORD_TYPE_PIN_DONE = "password_type_pin_done";
        String PASSWORD_TYPE_PATTERN_DONE = "password_type_pattern_done";
        String SETTING_MAIL = "setting_mail";
        String FINGERPRINT_CLICK = "fingerprint_click";

        String SHOW = "show";
        String RETRIEVE_PWD_OK = "retrieve_pwd_ok";
        String RETRIEVE_PWD_CLOSE = "retrieve_pwd_close";
        String RETRIEVE_PWD_SHOW = "retrieve_pwd_show";
    }

    public interface SubscribeEvents {
        String TYPE = "REMOVE_ADS";
        String MAIN_CLICK = "main_click";
        String CLICK_SUBSCRIBE_FREE_TRIAL = "click_subscribe_free_trial";
        String CLICK_SUBSCRIBE_LIFE_TIME = "click_subscribe_life_time";
        String CLICK_SUBSCRIBE_ONE_MONTH = "click_subscribe_one_month";
        String CLICK_SUBSCRIBE_THREE_MONTH = "click_subscribe_three_month";
        String CLICK_SUBSCRIBE_SIX_MONTH = "click_subscribe_six_month";
        String CLICK_SUBSCRIBE_ONE_YEAR = "click_subscribe_one_year";
        String PAGE_SUBSCRIBE_SUCCESS = "page_subscribe_success";
        String PAGE_SUBSCRIBE_FAILURE = "page_subscribe_failure";
        String DIALOG_SUBSCRIBE_SUCCESS = "dialog_subscribe_success";
        String DIALOG_SUBSCRIBE_FAILURE = "dialog_subscribe_failure";

        String DIALOG_SHOW = "dialog_show";
        String DIALOG_CLICK = "dialog_click";
        String DIALOG_CLOSE = "dialog_close";

        String SHOW = "show";
    }

    public interface RecommendImageEvents {
        String TYPE = "RCMD_IMG_DOWNLOAD";
        String DOWN_START = "down_start";
        String DOWN_FINISH = "down_finish";
        String DOWN_FAIL = "down_fail";
    }

    private static final String TAG = "Statistics";

    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static StatisticsManager instance;

    /**
     * Shared between caller threads, which append, and the worker, which removes finished tasks; a
     * copy-on-write list lets the worker iterate a snapshot while others add. It is
     * package-private, so other classes in ad.mediation can reach it directly.
     */
    CopyOnWriteArrayList<ReportTask> pending = new CopyOnWriteArrayList<ReportTask>();
    /**
     * True only while run() is active on the executor thread; volatile so startWorker on caller
     * threads sees it and skips submitting another run.
     */
    private volatile boolean running = false;
    /**
     * Single-thread executor, so submitted runs execute one after another and never in parallel.
     */
    private ExecutorService executor;
    /**
     * Milliseconds accumulated over consecutive failed runs; set back to zero after a run in which
     * every task succeeds.
     */
    private long retryDelay;

    /**
     * Synchronized so two threads making the first call at the same time cannot create two
     * instances.
     */
    public synchronized static StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }

        return instance;
    }

    /**
     * Rejects a null or empty type or action with only a warning and queues nothing;
     * TextUtils.isEmpty treats null and "" alike.
     */
    public void send(String type, String action, boolean save) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
            Logger.warn(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }

        Logger.debug(TAG, "send type", (type + " action :" + action));
        // ServiceReportTask takes the action first and the type second; save is passed through
        // unchanged.
        enqueue(new ServiceReportTask(action, type, save));
    }

    /**
     * Same as the three-argument send, but also carries an extra string, which must be non-empty
     * as well.
     */
    public void send(String type, String action, String ext, boolean save) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(ext)) {
            Logger.warn(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }

        Logger.debug(TAG, "send type", (type + " action :" + action));
        enqueue(new ServiceReportTask(action, type, ext, save));
    }

    /**
     * Queues the event only when no pending task has the same action, type and extra. On empty
     * input or a duplicate it logs and queues nothing, but still calls startWorker, so the copy
     * already queued gets another chance to be sent.
     */
    public void sendIfNotQueued(String type, String action, String ext, boolean save) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(ext) || !isNotQueued(action, type, ext)) {
            Logger.warn(TAG, "sendNormalStatistics error!!, type:" + type + " action:" + action);
            startWorker();
            return;
        }

        Logger.debug(TAG, "send type", (type + " action :" + action));
        enqueue(new ServiceReportTask(action, type, ext, save));
    }
    /**
     * Linear scan over pending, casting each element to ServiceReportTask to read its action, type
     * and extra. ext is non-null here because sendIfNotQueued checked it first, so calling equals
     * on it cannot throw. Example: with (click_menu, MENU, a) pending, a call with (click_menu,
     * MENU, b) returns true because the extra differs.
     */
    private boolean isNotQueued(String action, String type, String ext){
        for (int i = 0; i < pending.size(); ++i) {
            ServiceReportTask serviceReportTask = (ServiceReportTask)pending.get(i);
            if(serviceReportTask.getAction().equals(action) && serviceReportTask.getType().equals(type) && ext.equals(serviceReportTask.getExtra())){
                return  false;
            }
        }
        return true;
    }

    /**
     * Appends before starting the worker, so any run this submits finds the new task.
     */
    private void enqueue(ServiceReportTask task) {
        pending.add(task);
        startWorker();
    }

    /**
     * Submits this instance only when no run is in progress and the queue is non-empty; otherwise
     * it only logs, and a task added meanwhile is picked up by the active run's second pass or its
     * delayed callback.
     */
    void startWorker() {
        if (running) {
            Logger.debug(TAG, "work thread already started.", pending.size());
        } else {
            if (pending.isEmpty()) {
                Logger.debug(TAG, "type list is empty.");
            } else {
                executor.execute(this);
            }
        }
    }

    @Override
    public void run() {
        Logger.debug(TAG, "start work thread", Thread.currentThread().getId(), pending.size());
        // Set inside the job rather than in startWorker, so it becomes true only once the executor
        // has actually begun this run.
        running = true;
        // ok stays true only if every task in the snapshot reported success.
        boolean ok = removeFinished();
        // second pass for tasks queued meanwhile
        if (ok && !pending.isEmpty()) {
            // The first pass iterated a snapshot, so tasks added during it were not visited; this
            // pass picks them up without waiting for the delayed restart. It runs only after a
            // fully successful pass, so failing tasks are not retried at once.
            ok = removeFinished();
        }

        if (ok) {
            // Only a run with no failures clears the back-off; a failed run keeps the accumulated
            // delay so the next failure waits longer.
            resetDelay();
        }
        // Scheduled after every run, successful or not; this is what retries failed tasks and what
        // catches tasks whose startWorker call was skipped while running was true.
        ThreadUtil.runDelayed(new Runnable() {

            @Override
            public void run() {
                // send the next batch if anything is left
                if (!pending.isEmpty()) {
                    // startWorker checks running again, so this does not submit a second run if
                    // one has started in the meantime.
                    startWorker();
                }
            }
        }, ok ? 5 : nextDelay());
        // Cleared only after the callback is scheduled; a startWorker call that lands before this
        // line is skipped, and its task waits for that callback.
        running = false;
        Logger.debug(TAG, "end work thread", Thread.currentThread().getId(), pending.size(), ok);
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop cannot throw
     * ConcurrentModificationException, and tasks added during the loop are not seen. Each task in
     * the snapshot is tried once per pass, and those whose execute returns false stay queued for a
     * later run.
     */
    private boolean removeFinished() {
        boolean ok = true;
        for (ReportTask task : pending) {
            if (task.execute()) {
                // remove(Object) drops the first element equal to task.
                pending.remove(task);
            } else {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Each call adds five minutes (300000 ms) to retryDelay and returns it, capped at two hours
     * (7200000 ms). Starting from zero, consecutive failed runs wait 5, 10, 15 minutes and so on,
     * reaching the cap on the 24th; later calls keep raising retryDelay but still return the cap.
     */
    private long nextDelay() {
        final long DELAY_DELTA = TimeUnit.MINUTES.toMillis(5);
        final long MAX_DELAY = TimeUnit.HOURS.toMillis(2);
        retryDelay += DELAY_DELTA;
        if (retryDelay >= MAX_DELAY) {
            return MAX_DELAY;
        }
        return retryDelay;
    }

    private void resetDelay() {
        retryDelay = 0;
    }

    /**
     * Called once from getInstance; it creates the single-thread executor that every run uses.
     */
    private StatisticsManager() {
        pending = new CopyOnWriteArrayList<ReportTask>();
        running = false;
        executor = Executors.newSingleThreadExecutor();
    }

}
