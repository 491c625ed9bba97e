/*
 * Fetches ad, payment and app settings from a server through ApiClient and stores each response
 * through AppSettings, AdSettings, PayConfig, ProxyConfig and ImageCache. The static request
 * methods build ApiModule tasks and hand them to ApiClient; each task supplies a module name and a
 * post body, and later gets its response in onResult. Each request method is throttled by a
 * timestamp kept in AppSettings. For requestServiceConfig and requestProxyAdConfig, that timestamp
 * is written only by a task's onResult after a reply with errno 0. requestCleanAppDownload writes
 * its own timestamp before it sends the request. Every onResult reads errno with optInt, so a
 * reply without that key counts as errno 0.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bellevo.mulapp.framework.utils.AppUtil;

import ad.mediation.ApiClient;
import ad.mediation.ApiModule;
import ad.mediation.AppSettings;
import common.ConfigSync;
import ad.mediation.ImageCache;
import ad.mediation.Logger;
import ad.mediation.PayConfig;
import ad.mediation.PayManager;
import ad.mediation.ProxyConfig;
import ad.mediation.ShareManager;
import ad.mediation.StatusCallback;

public class AdConfigHelper {
    final static String TAG = "ConfigHelper";
    /**
     * Created at most once by startPeriodicRefresh; while it is non-null, later calls to that
     * method do nothing.
     */
    static Timer timer;

    /**
     * Schedules requestServiceConfig on the Timer's own background thread, once right away and
     * then again after each period.
     */
    public static void startPeriodicRefresh(){
        if (timer == null){
            timer = new Timer();
            // The period is 240 * 60 * 1000 = 14,400,000 ms, which is four hours; any call inside
            // that window that meets the cache-time check still returns early.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestServiceConfig();
                }
            }, 0, 240 * 60 * 1000);
        }

    }

    /** 
    * @Description: 调用服务器接口获取广告位的配置
    */ 
    public static void requestServiceConfig(){
        // The cache time comes from data_cache_time, which GlobalAdConfigTask stores, so the
        // server controls how often this batch can run.
        final int cacheTimeInMin = AppSettings.getHttpReqCacheTime();
        final long lastReqTime = AppSettings.getLastHttpReqTime();
        // Example: with a cache time of 30 minutes and a last request 10 minutes ago, 600,000 ms
        // is less than 1,800,000 ms and the method returns. A cache time of 0 gives a limit of 0,
        // so the batch always runs unless the clock has gone backwards.
        if (System.currentTimeMillis() - lastReqTime < TimeUnit.MINUTES.toMillis(cacheTimeInMin)) {
            return;
        }
        // Every task below goes out in a single fetchModules call, and each task handles its own
        // part of the response in its own onResult.
        List<ApiModule> taskList = new ArrayList<ApiModule>();
        taskList.add(new ConfigSync.ConfigSyncTask());
        taskList.add(new BannerAdTask());
        taskList.add(new ChapingAdTask());
        taskList.add(new HfzjmChapingAdTask());
        taskList.add(new KaipingAdTask());
        taskList.add(new GlobalAdConfigTask());
        taskList.add(new ShareManager.ShareConfigCallback());
        taskList.add(new WhatsappUpdateTask());
        taskList.add(new AppWallConfigTask());
        taskList.add(new SubscriptionLifeTask());
        // The timestamp checked above is not written here. Only GlobalAdConfigTask.onResult writes
        // it, after a reply with errno 0, so a failed batch can be retried on the very next call.
        ApiClient.getInstance().fetchModules(taskList);
        Logger.info(TAG, "****request service config****");
    }

    public static void requestCleanAppDownload(){
        // A purchased VIP state skips this request completely; the timestamp stays unchanged, so
        // the request runs at once if the VIP check later returns false.
        if (PayManager.getInstance().isVipPurchased()) {
            return;
        }
        final long lastReqTime = AppSettings.getLastRcmdAdReqTime();
        // 最长 10 分钟请求一次
        if (System.currentTimeMillis() - lastReqTime < TimeUnit.MINUTES.toMillis(10)) {
            return;
        }
        // The timestamp is stored before the request is sent, so a failed or unanswered request
        // still blocks the next try for 10 minutes.
        AppSettings.setLastRcmdAdReqTime(System.currentTimeMillis());
        ApiClient.getInstance().fetchModule(new CleanAppDownloadTask());
    }

    /**
     * Throttled to one request per 60 minutes, counted from the last reply with errno 0, because
     * ProxyAdConfigTask.onResult is the only place that writes this timestamp.
     */
    public static void requestProxyAdConfig(){
        final long lastReqTime = AppSettings.getLastHttpReqTimeAdproxy();
        if (System.currentTimeMillis() - lastReqTime < TimeUnit.MINUTES.toMillis(60)) {
            return;
        }
        // A failed request leaves the timestamp unchanged, so the next call sends the request
        // again.
        ApiClient.getInstance().fetchModule(new ProxyAdConfigTask());
    }

    /**
     * Sends a single task on its own, with no throttle; the caller learns the result only through
     * the callback.
     */
    public static void sendPasswdEmail(String email, String passwd, StatusCallback callback){
        List<ApiModule> tasks = new ArrayList<>(1);
        tasks.add(new SendPasswdEmailTask(email, passwd, callback));
        ApiClient.getInstance().fetchModules(tasks);
    }

    /**
     * The post body holds the two given strings under the keys email and passwd. The callback may
     * be null; in that case the result is dropped.
     */
    public static class SendPasswdEmailTask implements ApiModule{
        String email,passwd;

        StatusCallback callback;

        SendPasswdEmailTask(String email, String passwd, StatusCallback callback){
            this.email = email;
            this.passwd = passwd;
            this.callback = callback;
        }

        @Override
        public JSONObject buildPostData() {
            JSONObject postData = new JSONObject();
            try {
                postData.put("email", email);
                postData.put("passwd", passwd);
            } catch (JSONException e){
                e.printStackTrace();
            }
            return postData;
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            // onFailure runs when the transport reports failure, when the body is null, or when
            // errno is non-zero. A reply without errno counts as success and runs onSuccess.
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
            return true;
        }

        public static final String NAME = "sendPasswdEmail";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * The post body is always empty; only the data object of the reply is used.
     */
    public static class ProxyAdConfigTask implements ApiModule {

        @Override
        public JSONObject buildPostData() throws JSONException {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    // Throwable is caught, so a bad data object (including a null one when data is
                    // missing) is only logged and does not abort onResult.
                    try {
                        ProxyConfig.applyConfig(jsonObj.optJSONObject("data"));
                    } catch (Throwable e) {
                        Logger.logError(NAME, e);
                    }

                    // The timestamp is written even when applyConfig threw above, so a reply that
                    // cannot be applied still blocks a new request for 60 minutes.
                    AppSettings.setLastHttpReqTimeAdproxy(System.currentTimeMillis());
                }
            }
            return true;
        }

        public static final String NAME = "getProxyAdConfig";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Stores subscription settings in PayConfig from the data object. A missing or empty data
     * object leaves all earlier values in place.
     */
    public static class SubscriptionLifeTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        // optBoolean, optString and optInt fall back to false, an empty string and
                        // 0 for missing keys, and those fallback values are stored as they are.
                        PayConfig.setNotAdEnabled(data.optBoolean("is_open"));

                        PayConfig.setRecommendSku(data.optString("service_life"));

                        PayConfig.setFreeTrialMaxCount(data.optInt("upper_limit_times"));

                        // The list is replaced only when list_show is a JSON array; if the key is
                        // missing, the earlier list is kept. An empty array stores an empty String
                        // array.
                        JSONArray arr = data.optJSONArray("list_show");
                        if (arr != null) {
                            String[] ss = new String[arr.length()];
                            try {
                                for (int i = 0; i < arr.length(); ++i) {
                                    ss[i] = arr.getString(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached even when getString threw part way through, since the catch
                            // only prints the error.
                            PayConfig.setShowIdList(ss);
                        }
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getSubscriptionLife";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * getBoolean throws when is_show is missing or not a boolean. The catch turns that into a log
     * entry and leaves the stored flag unchanged.
     */
    public static class AppWallConfigTask implements ApiModule {

        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                try {
                    int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        AppSettings.setAppwallBannerEnabled(data.getBoolean("is_show"));
                    }
                }
                } catch (Throwable e) {
                    Logger.logError(NAME, e);
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdAppWall";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }
    

    /**
     * Stores whatsapp_version as a long. optLong gives 0 when the key is missing, and 0 is then
     * stored.
     */
    public static class WhatsappUpdateTask implements ApiModule {

        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        long wpVer = data.optLong("whatsapp_version");
                        AppSettings.setUpdateWhatsappVersion(wpVer);
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getWhatsappUpdateConfig";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }


    /**
     * Each instance keeps its own set of paths, and a new instance is created per request. The set
     * therefore holds only the image paths named by this one reply.
     */
    public static class CleanAppDownloadTask implements ApiModule {

        /**
         * Filled by handleAdSection for every image URL it reads, whether or not the file already
         * exists, so that deleteUnusedFiles gets the full set of paths still in use.
         */
        private HashSet<String> cachedFilePaths = new HashSet<>();

        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        // 广告位开启，解析数据并缓存图片地址
                        if (AppSettings.isMainBannerEnabled(true)) {
                            handleAdSection("banner", data);
                        }
                        if (AppSettings.isMainInsertAdEnabled(true)) {
                            handleAdSection("maininsert",data);
                        }
                        if (AppSettings.isVappSplashInsertAdEnabled(true)) {
                            handleAdSection("vappinsert", data);
                        }
                        if (AppSettings.isResumeInsertAdEnabled(true)) {
                            handleAdSection("resumeinsert", data);
                        }
                        // Runs after all enabled sections are parsed. It receives only the paths
                        // collected from those sections; paths of disabled sections are never
                        // added.
                        ImageCache.deleteUnusedFiles(cachedFilePaths);
                    }
                }
            }
            return true;
        }

        /**
         * Stores the raw JSON of the section under the given key, then starts preloading the
         * images that are not yet on disk and whose package is not installed.
         */
        void handleAdSection(String key, JSONObject jsonObj){
            JSONObject section = jsonObj.optJSONObject(key);
            // A missing or empty section stores an empty string under the key, so data from an
            // earlier reply is not kept for this placement.
            if (section == null || section.length() == 0){
                AppSettings.setRcmdCustomJsonData(key, "");
                return;
            }
            try {
                // The JSON is stored before the arrays are checked, so a section whose arrays are
                // malformed is still saved.
                AppSettings.setRcmdCustomJsonData(key, section.toString());

                JSONArray imgJsonArr = section.optJSONArray("img_urls_ex");
                JSONArray pkgJsonArr = section.optJSONArray("pkg_names");

                List<String> imgUrls = new ArrayList<>();
                List<String> cachedPath = new ArrayList<>();
                List<String> pkgNames = new ArrayList<>();//保存下载的广告的包名，用于判断是否已安装apk

                // img_urls_ex and pkg_names are matched by index. They must be non-empty and of
                // the same length, so 3 URLs with 2 package names collect nothing and nothing is
                // preloaded.
                if (imgJsonArr != null && imgJsonArr.length() > 0 && pkgJsonArr != null && imgJsonArr.length() == pkgJsonArr.length()) {
                    for (int i = 0; i < imgJsonArr.length(); ++i) {
                        String url = imgJsonArr.getString(i);
                        String path = ImageCache.getCachePath(url);
                        cachedPath.add(path);
                        cachedFilePaths.add(path);
                        // Example: with 3 URLs whose cache paths are non-empty and one file
                        // already on disk, all 3 paths go into cachedFilePaths, but only the other
                        // 2 URLs and their package names are queued.
                        if (!TextUtils.isEmpty(path) && (!new File(path).exists())){
                            imgUrls.add(url);
                            pkgNames.add(pkgJsonArr.getString(i));
                        }
                    }
                }

                // A queued image is preloaded only when its package is not installed and
                // RecommendManager does not report it as cached. imgUrls and pkgNames share
                // indexes because they are always added together.
                for (int i = 0; i < imgUrls.size(); i++){
                    if (!AppUtil.isPackageExists(pkgNames.get(i)) && !RecommendManager.isImageCached(imgUrls.get(i))){
                            RecommendManager.preloadImage(imgUrls.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public static final String NAME = "getGuojiCleanAppDownload";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Stores app-wide ad settings. Its reply also drives the throttle of requestServiceConfig
     * through data_cache_time and the last request time.
     */
    public static class GlobalAdConfigTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null) {
                        AppSettings.setNewUserAdAvoidTime(data.optInt("new_user_guanggao_pingbi"));
                        AppSettings.setFiveStarIntervalDay(data.optInt("vote_days"));
                        // A missing data_cache_time stores 0, which turns off the cache-time check
                        // in requestServiceConfig.
                        AppSettings.setHttpReqCacheTime(data.optInt("data_cache_time"));
                        AppSettings.setInsertAdInterval(data.optInt("insert_ad_intervals"));
                        AppSettings.setBackInsertMaxVersion(data.optInt("backinsert_version"));
                        AppSettings.setShortcutInsertMaxVersion(data.optInt("shortcutinsert_version"));
                        AdSettings.saveAdId("ads_id_app", data.optString("app_id"));
                    }
                    // Written for every reply with errno 0, even one without a data object. This
                    // is the timestamp that requestServiceConfig compares against.
                    AppSettings.setLastHttpReqTime(System.currentTimeMillis());
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdGlobalConfig";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Handles the vapp splash insert placement. It has the same structure as HfzjmChapingAdTask
     * and ChapingAdTask, and only the scene and the keys it writes differ.
     */
    public static class KaipingAdTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if( data!=null) {
                        // The enabled flag is always written. A reply without is_show therefore
                        // turns the placement off.
                        AppSettings.setVappSplashInsertAdEnabled(data.optBoolean("is_show"));
                        // Priority, interval and ad IDs are written only while the placement is
                        // enabled, so turning it off leaves the earlier IDs stored.
                        if (data.optBoolean("is_show")) {
                            AppSettings.setSourcePriority(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, data.optString("priority"));
                            AppSettings.setVappSplashInsertAdInterval(data.optInt("show_interval"));
                            AdSettings.saveAdId("ads_id_vapp_splash_insert", data.optString("ad_id"));
                            AdSettings.saveAdId("ads_id_vapp_splash_insert_2", data.optString("admob_ad_id_2"));
                            AdSettings.saveAdId("ads_id_vapp_splash_insert_3", data.optString("admob_ad_id_3"));
                            AdSettings.saveAdId("ads_id_vapp_splash_insert_new_fb", data.optString("new_facebook_ad_id"));
                        }
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdKaiping";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Handles the resume insert placement. Its reply is read the same way as in KaipingAdTask,
     * with the keys stored under the resume insert names.
     */
    public static class HfzjmChapingAdTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if( data!=null) {
                        // A missing is_show stores false here, which also stops
                        // CleanAppDownloadTask from handling the resumeinsert section.
                        AppSettings.setResumeInsertAdEnabled(data.optBoolean("is_show"));
                        if (data.optBoolean("is_show")) {
                            AppSettings.setSourcePriority(AdConfig.AdScenes.SCENE_RESUME_INSERT, data.optString("priority"));
                            AppSettings.setResumeInsertAdInterval(data.optInt("show_interval"));
                            AdSettings.saveAdId("ads_id_resume_insert", data.optString("ad_id"));
                            AdSettings.saveAdId("ads_id_resume_insert_2", data.optString("admob_ad_id_2"));
                            AdSettings.saveAdId("ads_id_resume_insert_3", data.optString("admob_ad_id_3"));
                            AdSettings.saveAdId("ads_id_resume_insert_new_fb", data.optString("new_facebook_ad_id"));
                        }
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdHfzjmChaping";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Handles the main insert placement with the same steps as the other insert tasks. Its enabled
     * flag decides whether CleanAppDownloadTask handles the maininsert section.
     */
    public static class ChapingAdTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if (data != null) {
                        AppSettings.setMainInsertAdEnabled(data.optBoolean("is_show"));
                        if (data.optBoolean("is_show")) {
                            AppSettings.setSourcePriority(AdConfig.AdScenes.SCENE_MAIN_INSERT, data.optString("priority"));
                            AppSettings.setMainInsertAdInterval(data.optInt("show_interval"));
                            AdSettings.saveAdId("ads_id_main_insert", data.optString("ad_id"));
                            AdSettings.saveAdId("ads_id_main_insert_2", data.optString("admob_ad_id_2"));
                            AdSettings.saveAdId("ads_id_main_insert_3", data.optString("admob_ad_id_3"));
                            AdSettings.saveAdId("ads_id_main_insert_new_fb", data.optString("new_facebook_ad_id"));
                        }
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdChaping";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }

    /**
     * Handles the main banner placement. Besides the enabled flag and the ad ID, it also stores a
     * numeric source.
     */
    public static class BannerAdTask implements ApiModule {
        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject jsonObj) {
            if (success && jsonObj != null) {
                int errorNo = jsonObj.optInt("errno");
                if (errorNo == 0) {
                    JSONObject data = jsonObj.optJSONObject("data");
                    if( data!=null) {
                        AppSettings.setMainBannerEnabled(data.optBoolean("is_show"));
                        if (data.optBoolean("is_show")) {
                            // optString gives an empty string when source is missing, so equals
                            // never runs on null. Only the exact value appnext stores 3; every
                            // other value, the empty string included, stores 2.
                            String source = data.optString("source");
                            if (source.equals("appnext")){
                                AppSettings.setMainBannerSource(3);
                            }else {
                                AppSettings.setMainBannerSource(2);
                            }
                            AppSettings.setSourcePriority(AdConfig.AdScenes.SCENE_MAIN_BANNER, data.optString("priority"));
                            AdSettings.saveAdId("ads_id_main_banner", data.optString("ad_id"));
                        }
                    }
                }
            }
            return true;
        }

        public static final String NAME = "getGuojiAdBanner";
        @Override
        public String getModuleName() {
            return NAME;
        }
    }
}
