/*
 * Shares a bundled image, together with a text and a store link, to one chosen app. On first use
 * it queries the package manager for every activity that accepts an image ACTION_SEND.
 * getSortedChannels orders those targets by a built-in priority table. share makes sure the image
 * is on disk, then sendToChannel builds an explicit intent for the chosen target. shouldShowPrompt
 * decides whether to offer sharing from counters and limits in AppSettings, and
 * ShareConfigCallback updates two of those limits from a server response.
 */
package ad.mediation;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.util.StorageInfo;
import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.FileUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ShareManager {

    private static final String LOG_TAG = "ShareManager";

    /**
     * Created lazily under double-checked locking. The volatile field lets threads that skip the
     * lock see a fully built instance.
     */
    private static volatile ShareManager instance;
    /**
     * Reused and cleared by each getSortedChannels call, so a caller holding the returned list
     * sees it change on the next call.
     */
    private List<ShareTarget> sortedChannels = new ArrayList<>();
    /**
     * Filled once in the constructor. Apps installed or removed later are not picked up while this
     * instance lives.
     */
    private List<ShareTarget> installedChannels = new ArrayList<>();

    private static final String SHARE_FILE_NAME = "dualspace.jpg";
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.bellevo.mulapp.dualspace.account&referrer=utm_source%3DSHARE";
    private final static String FILE_PROVIDER_AUTHORITY = "com.bellevo.mulapp.dualspace.account.fileprovider.share.img";

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private ShareManager() {
        loadInstalledChannels();
    }


    /**
     * Turns each resolved activity into a ShareTarget with label, icon, package and activity name.
     * Priority stays at the ShareTarget default.
     */
    private void loadInstalledChannels() {
        PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.setType("image/*");
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendIntent, 0);
        for (int i = 0; i < resolveInfos.size(); i++) {
            ShareTarget shareTarget = new ShareTarget();
            ResolveInfo rInfo = resolveInfos.get(i);
            shareTarget.label = rInfo.loadLabel(pm).toString();
            shareTarget.icon = rInfo.loadIcon(pm);
            shareTarget.packageName = rInfo.activityInfo.packageName;
            shareTarget.activityName = rInfo.activityInfo.name;
            installedChannels.add(shareTarget);
        }
    }

    /**
     * Makes sure the share image exists in the image dir.
     */
    private void ensureShareImage() {
        // Until the current version is marked, the image is rewritten from the resource, and the
        // mark is set only after a successful write. Once marked, the image is rewritten only when
        // the file has gone.
        if (!AppSettings.isCurrentVersionMarked()) {
            if (saveResourceImage(R.drawable.share_pic, SHARE_FILE_NAME, Bitmap.CompressFormat.JPEG)) {
                AppSettings.markCurrentVersion();
            }
        } else {
            File shareImgFile = new File(getImageDir(), SHARE_FILE_NAME);
            if (!shareImgFile.exists()) {
                saveResourceImage(R.drawable.share_pic, SHARE_FILE_NAME, Bitmap.CompressFormat.JPEG);
            }
        }
    }

    /**
     * Built fresh on each call from the installed targets and the priority table. A table entry
     * without an activity name gives its priority to the first installed target from that package
     * and stops. An entry with an activity name matches every installed target with that exact
     * activity. Matched targets go first and the rest follow at default priority, then the whole
     * list is sorted by ascending priority.
     */
    public List<ShareTarget> getSortedChannels() {
        List<ShareTarget> serverChannels = getDefaultChannels();
        // Shallow copy: the priority written below lands on the same ShareTarget objects held in
        // installedChannels.
        List<ShareTarget> cloneInstalledChannels = new ArrayList<ShareTarget>(installedChannels);
        sortedChannels.clear();
        for (int i = 0; i < serverChannels.size(); i++) {
            for (int j = 0; j < cloneInstalledChannels.size(); j++) {
                if (serverChannels.get(i).packageName.equals(cloneInstalledChannels.get(j).packageName)) {
                    if (TextUtils.isEmpty(serverChannels.get(i).activityName)) {
                        ShareTarget st = cloneInstalledChannels.get(j);
                        st.priority = serverChannels.get(i).priority;
                        sortedChannels.add(st);
                        break;
                    } else if (serverChannels.get(i).activityName.equals(cloneInstalledChannels.get(j).activityName)) {
                        ShareTarget st = cloneInstalledChannels.get(j);
                        st.priority = serverChannels.get(i).priority;
                        sortedChannels.add(st);
                    }
                }
            }
        }
        // ShareTarget does not override equals, so this removes, by identity, exactly the objects
        // already taken as matches.
        cloneInstalledChannels.removeAll(sortedChannels);
        sortedChannels.addAll(cloneInstalledChannels);
        // Collections.sort is stable, so equal priorities keep their current order. For example,
        // an installed target matched by a table entry with priority 1 sorts first. Unmatched
        // targets stay at 100 and sort after every table entry, since those use 1 to 14.
        Collections.sort(sortedChannels, new Comparator<ShareTarget>() {
            @Override
            public int compare(ShareTarget o1, ShareTarget o2) {
                if (o1.priority == o2.priority) {
                    return 0;
                }
                return o1.priority > o2.priority ? 1 : -1;
            }
        });
        return sortedChannels;
    }

    /**
     * ensureShareImage runs on the calling thread. If the file then exists, the intent is sent at
     * once. Otherwise the image is written on a background thread and the send is posted to the UI
     * thread; nothing is sent if that write fails.
     */
    public void share(final ShareTarget target) {
        ensureShareImage();
        final File shareFile = new File(getImageDir(), SHARE_FILE_NAME);
        if (shareFile.exists()) {
            sendToChannel(target, shareFile);
            return;
        }
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (saveResourceImage(R.drawable.share_pic, SHARE_FILE_NAME, Bitmap.CompressFormat.JPEG)) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendToChannel(target, shareFile);
                        }
                    });
                }
            }
        });

    }

    public void sendToChannel(ShareTarget target, File sharePic) {
        // Stops, with no statistic and no intent, when the target's package is no longer
        // installed.
        if (!AppUtil.isPackageExists(target.packageName)) {
            return;
        }
        Resources resources = SuperBoostApplication.getInstance().getResources();
        String content = resources.getString(R.string.share_text_content)
                + PLAY_STORE_URL;
        try {
            String type = "image/*";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri;

            // From Android N a plain file URI passed to another app is rejected, so a content URI
            // from the FileProvider authority is used. Older versions take the file URI directly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(SuperBoostApplication.getAppContext(), FILE_PROVIDER_AUTHORITY, sharePic);
            } else {
                uri = Uri.fromFile(sharePic);
            }

            shareIntent.setType(type);
            // Both calls set the same explicit component, so only the chosen activity receives the
            // intent.
            shareIntent.setComponent(new ComponentName(target.packageName, target.activityName));
            shareIntent.setClassName(target.packageName, target.activityName);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.putExtra("Kdescription", content);
            shareIntent.putExtra("sms_body", content);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            String packageLog = target.packageName;
            StatisticsManager.getInstance().send("SHARE", "share_channel_" + packageLog, false);

            SuperBoostApplication.getInstance().startActivity(shareIntent);
            // Marking the share as shown makes shouldShowPrompt return false from then on.
            AppSettings.setShareDialogShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Priority table of preferred targets, where lower numbers sort first. An entry with an
     * activity name pins one activity of that package, and one package may appear several times
     * with different activities and priorities.
     */
    public List<ShareTarget> getDefaultChannels() {
        List<ShareTarget> defaultChannels = new ArrayList<>();
        defaultChannels.add(new ShareTarget("com.whatsapp", 1));
        defaultChannels.add(new ShareTarget("com.facebook.katana", 2, "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"));
        defaultChannels.add(new ShareTarget("com.facebook.orca", 3));
        defaultChannels.add(new ShareTarget("com.instagram.android", 4));
        defaultChannels.add(new ShareTarget("com.facebook.lite", 5));
        defaultChannels.add(new ShareTarget("com.twitter.android", 6));
        defaultChannels.add(new ShareTarget("com.facebook.mlite", 7));
        defaultChannels.add(new ShareTarget("jp.naver.line.android", 8, "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"));
        defaultChannels.add(new ShareTarget("jp.naver.line.android", 8, "jp.naver.line.android.activity.selectchat.SelectChatActivity"));
        defaultChannels.add(new ShareTarget("com.facebook.katana", 9, "com.facebook.inspiration.shortcut.InspirationCameraExternalShareActivity"));
        defaultChannels.add(new ShareTarget("com.facebook.katana", 10, "com.facebook.timeline.stagingground.Fb4aProfilePictureShareActivityAlias"));
        defaultChannels.add(new ShareTarget("jp.naver.line.android", 11, "com.linecorp.linekeep.ui.KeepSaveActivity"));
        defaultChannels.add(new ShareTarget("com.snapchat.android", 12));
        defaultChannels.add(new ShareTarget("com.kakao.talk", 13));
        defaultChannels.add(new ShareTarget("com.imo.android.imoim", 14));
        return defaultChannels;
    }

    /**
     * Returns false when the ad flag is set or a share has already gone out. Otherwise the
     * app-entry count must reach the threshold and the interval must have passed. For example,
     * with an interval of 3 days the last time must be at least 259,200,000 ms ago.
     */
    public static boolean shouldShowPrompt() {
        if (AppSettings.isAdFlag()) {
            return false;
        }
        if (AppSettings.isShareDialogShow()) {
            return false;
        }
        if (AppSettings.getEnterAppCountShare() >= AppSettings.getShareOpenAppNum()) {
            long shareOpenLastTime = AppSettings.getShareOpenLastTime();
            int shareOpenIntervalTime = AppSettings.getShareOpenIntervalTime();
            return System.currentTimeMillis() - shareOpenLastTime >= TimeUnit.DAYS.toMillis(shareOpenIntervalTime);
        }
        return false;
    }

    /**
     * Returns false when no bitmap can be had from the resource, and otherwise the result of the
     * file write.
     */
    public boolean saveResourceImage(int resId, String fileName, Bitmap.CompressFormat format) {
        Drawable drawable = getResourceDrawable(resId);
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return false;
        }
        return saveBitmap(bitmap, fileName, format);
    }

    public Drawable getResourceDrawable(int resId) {
        return SuperBoostApplication.getInstance().getResources().getDrawable(resId);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    public boolean saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File file = new File(getImageDir(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. An existing file with the same name is
            // overwritten.
            bitmap.compress(format, 100, fos);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolved on every call. It uses the external image folder when external storage reports free
     * bytes, and otherwise an image folder under the app's files dir. A regular file at that path
     * is deleted so the directory can be created.
     */
    private static String getImageDir() {
        String imageDir;
        if (StorageInfo.getFreeBytes(StorageInfo.externalPath) > 0) {
            imageDir = StorageInfo.externalPath + "/image";
        } else {
            imageDir = new File(SuperBoostApplication.getInstance().getFilesDir(), "image").getAbsolutePath();
        }
        File imageFile = new File(imageDir);
        if (imageFile.isFile()) {
            FileUtil.deleteFile(imageFile);
        }
        FileUtil.ensureDir(imageDir);
        return imageDir;
    }


    public static class ShareConfigCallback implements ApiModule {


        public static final String CONFIG_NAME = "getGuojiShareConfig";

        @Override
        public JSONObject buildPostData() {
            return new JSONObject();
        }

        /**
         * Always returns true, whether or not the request succeeded. Only a successful response
         * with errno 0 and a data object updates the settings. A missing key gives 0 through
         * optInt and is stored as 0.
         */
        @Override
        public boolean onResult(boolean success, JSONObject jsonResult) {
            if (!success) {
                return true;
            }
            if (jsonResult == null || jsonResult.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = jsonResult.optJSONObject("data");
                if (data != null) {
                    AppSettings.setShareOpenAppNum(data.optInt("pop_threshold"));
                    AppSettings.setShareOpenIntervalTime(data.optInt("open_interval_days"));
                }
            } catch (Throwable e) {
                Logger.error(LOG_TAG, e);
            }

            return true;
        }

        @Override
        public String getModuleName() {
            return CONFIG_NAME;
        }

    }
}
