/*
 * Picks a promoted app for a placement type from remotely configured JSON and manages the cached
 * images it needs. pickRecommendItem reads parallel arrays of package names, image URLs, jump URLs
 * and weights, and draws an index by weight. If that entry is unusable, it falls back to the first
 * entry whose package is not installed and whose image is already on disk. Availability checks
 * start background downloads through preloadImage for missing images, with the shared
 * downloadingUrls set allowing one download per URL at a time. An entry rejected for a missing
 * image can therefore qualify on a later call.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.mediation.AppSettings;
import ad.mediation.DownloadManager;
import ad.mediation.DownloadTask;
import ad.mediation.ImageCache;
import ad.mediation.Logger;
import ad.mediation.StatisticsManager;

public class RecommendManager {

    public static final String TYPE_SHORTCUT = "shortcut";

    public static final String TYPE_BANNER = "banner";

    public static final String TYPE_MAIN_INSERT = "maininsert";

    public static final String TYPE_VAPP_INSERT = "vappinsert";

    public static final String TYPE_RESUME_INSERT = "resumeinsert";

    public static final String TYPE_BACK_INSERT = "backinsert";

    /**
     * Package name that is never offered: every availability check rejects it.
     */
    public static final String DEFAULT_PKG = "com.default.ad";

    /**
     * URLs whose download has been queued and not yet finished; every access synchronizes on the
     * set itself.
     */
    public static final HashSet<String> downloadingUrls = new HashSet<>();

    /**
     * Shared by pickWeightedIndex and seeded from the clock when the class loads.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Keys of the per-type JSON object. Each maps to an array, and the four arrays are read as
     * parallel columns, one entry per index.
     */
    interface RecommendKeys {
        String PKG_NAMES = "pkg_names";
        String IMG_URLS_EX = "img_urls_ex";
        String JUMP_URLS = "jump_urls";
        String PROBS = "probs";
    }

    public static class RecommendItem {

        public String pkgName = "";
        public String imgUrl = "";
        public String jumpUrl = "";

        RecommendItem() {

        }
    }

    /**
     * Returns null both when no data is stored for the type and when the stored text is not valid
     * JSON, so callers cannot tell the two apart.
     */
    public static JSONObject readJsonObject(String which) {
        String json = AppSettings.getRcmdCustomJsonData(which);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static RecommendItem pickRecommendItem(String type) {
        RecommendItem item = new RecommendItem();

        JSONObject object = readJsonObject(type);
        if (object == null) {
            return null;
        }

        JSONArray pkgNames = object.optJSONArray(RecommendKeys.PKG_NAMES);
        JSONArray imgUrls = object.optJSONArray(RecommendKeys.IMG_URLS_EX);
        JSONArray jumpUrls = object.optJSONArray(RecommendKeys.JUMP_URLS);
        JSONArray probs = object.optJSONArray(RecommendKeys.PROBS);

        if (pkgNames == null || imgUrls == null || jumpUrls == null || probs == null) {
            // 不合法的数据
            return null;
        }

        // 随机选取
        int pickIndex = pickWeightedIndex(probs);
        // The weighted draw happens before this check. Any length mismatch, an index out of range
        // or a -1 from the draw discards the whole config.
        if (pkgNames.length() != imgUrls.length() ||
                pkgNames.length() != jumpUrls.length() ||
                pkgNames.length() != probs.length() ||
                pkgNames.length() <= pickIndex ||
                pickIndex == -1) {
            // 不合法的数据
            return null;
        }
        Logger.log("rcmd_pkg", "probs: " + probs.toString() + "-------------" + pickIndex + "    " + (TextUtils.isEmpty(pkgNames.optString(pickIndex)) ? "null" : pkgNames.optString(pickIndex)));
        // Passing true makes an entry with an uncached image start its download, so the same draw
        // can succeed on a later call once the file exists.
        boolean availableForTemplate = isRecommendAvailable(imgUrls.optString(pickIndex), pkgNames.optString(pickIndex), true);
        if (!availableForTemplate) {
            // 首选不可用时，取第一个可用的
            for (int i = 0; i < pkgNames.length(); i++) {
                if (isRecommendAvailable(imgUrls.optString(i), pkgNames.optString(i), true)) {
                    pickIndex = i;
                    break;
                }
                // Reaching the last index without a match sets -1. The scan also preloads the
                // image of each entry it passes that fails only on the cache check, so one failed
                // pick can start several downloads.
                if (i == pkgNames.length() - 1) {
                    pickIndex = -1;
                }
            }
        }
        if (pickIndex != -1) {
            item.pkgName = pkgNames.optString(pickIndex);
            item.imgUrl = imgUrls.optString(pickIndex);

            item.jumpUrl = jumpUrls.optString(pickIndex);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Draws num uniformly in [0, total) and returns the first index whose running sum exceeds it.
     * With weights [3, 0, 7], total is 10: num 0 to 2 gives 0, num 3 to 9 gives 2, and the zero
     * weight is never chosen. Non-numeric entries count as 0 through optInt, and an empty array or
     * a total of 0 or less gives -1.
     */
    public static int pickWeightedIndex(JSONArray weights) {
        if (weights == null || weights.length() == 0) {
            return -1;
        }
        int total = 0;
        for (int i = 0; i < weights.length(); ++i) {
            total += weights.optInt(i);
        }
        if (total <= 0) {
            return -1;
        }
        int num = random.nextInt(total);

        int prefix = 0;
        for (int i = 0; i < weights.length(); ++i) {
            prefix += weights.optInt(i);
            if (num < prefix) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An entry is available only if it is not the default package, is not installed on the device
     * and has its image on disk. The download flag decides whether a missing image starts a
     * preload.
     */
    public static boolean isRecommendAvailable(String imgUrl, String pkgName, boolean download) {
        if (imgUrl == null || pkgName == null || pkgName.equals(DEFAULT_PKG)) {
            return false;
        }

        if (AppUtil.isPackageExists(pkgName)) {
            return false;
        }

        if (!isImageCached(imgUrl)) {
            if (download) {
                preloadImage(imgUrl);
            }
            return false;
        }

        return true;
    }

    /**
     * Applies the same rules to an already picked item and always preloads a missing image, but
     * only after both package checks pass.
     */
    public static boolean isRecommendItemReady(RecommendItem item) {
        if (item == null) {
            return false;
        }
        boolean imageCached = isImageCached(item.imgUrl);
        if (AppUtil.isPackageExists(item.pkgName)) {
            return false;
        }

        if (TextUtils.equals(item.pkgName, DEFAULT_PKG)) {
            return false;
        }

        if (!imageCached) {
            preloadImage(item.imgUrl);
            return false;
        }

        return true;
    }

    /**
     * Runs exactly the same checks, in the same order, as isRecommendItemReady.
     */
    public static boolean isRecommendItemValid(RecommendItem item) {
        if (item == null) {
            return false;
        }
        boolean imageCached = isImageCached(item.imgUrl);
        if (AppUtil.isPackageExists(item.pkgName)) {
            return false;
        }

        if (TextUtils.equals(item.pkgName, DEFAULT_PKG)) {
            return false;
        }
        if (!imageCached) {
            preloadImage(item.imgUrl);
            return false;
        }
        return true;
    }

    /**
     * Cached means only that a file exists at ImageCache's path for the URL. The onError handler
     * in preloadImage deletes that file so a failed download does not count as cached.
     */
    public static boolean isImageCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = ImageCache.getCachePath(url);
        return new File(path).exists();
    }

    public static Bitmap loadCachedBitmap(String url) {
        boolean imageCached = isImageCached(url);
        if (!imageCached) {
            return null;
        }
        String path = ImageCache.getCachePath(url);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so this can still
        // return null after isImageCached passed.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Text that parses as a JSON array is returned as parsed. Text that fails JSON parsing becomes
     * a one-element array holding the raw string, and any other exception leaves the result null.
     */
    public static JSONArray readJsonArray(String which) {
        String json = AppSettings.getRcmdCustomImgPath(which);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            List<String> list = new ArrayList<>(1);
            list.add(json);
            array = new JSONArray(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static void preloadImage(final String imgUrl) {

        // The URL is added before the emptiness check, so an empty or null URL stays in the set,
        // and later calls with it return here at once.
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(imgUrl)) {
                return;
            }

            downloadingUrls.add(imgUrl);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ThreadUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    DownloadTask task = DownloadManager.getInstance().obtainImageTaskWithPath(imgUrl, imgUrl, null, ImageCache.getCachePath(imgUrl), false, new DownloadManager.DownloadCallback() {
                        @Override
                        public void onStart() {
                            StatisticsManager.getInstance().send("RCMD_IMG_DOWNLOAD", "down_start", imgUrl, false);
                        }

                        @Override
                        public void onProgress(String progress) {

                        }

                        @Override
                        public void onComplete(String filePath, boolean fromCache) {

                            // Removing the URL on completion lets a later preload of the same URL
                            // run again, for example after its cached file is deleted.
                            synchronized (downloadingUrls) {
                                if (downloadingUrls.contains(imgUrl)) {
                                    downloadingUrls.remove(imgUrl);
                                }

                            }

                            // Cache hits send no finish event, so that event counts only downloads
                            // that did not come from the cache.
                            if (!fromCache)
                                StatisticsManager.getInstance().send("RCMD_IMG_DOWNLOAD", "down_finish", imgUrl, false);
                        }

                        @Override
                        public void onError() {
                            synchronized (downloadingUrls) {
                                if (downloadingUrls.contains(imgUrl)) {
                                    downloadingUrls.remove(imgUrl);
                                }
                            }
                            StatisticsManager.getInstance().send("RCMD_IMG_DOWNLOAD", "down_fail", imgUrl, false);
                            // Deleting any file at the cache path keeps isImageCached false for
                            // this URL, so the next availability check with download enabled
                            // queues it again.
                            String imagePath = ImageCache.getCachePath(imgUrl);
                            File cacheFile = new File(imagePath);
                            if (cacheFile.exists()) {
                                cacheFile.delete();
                            }
                        }
                    });
                    DownloadManager.getInstance().prepareFile(task);
                }
            });

        }
    }
}
