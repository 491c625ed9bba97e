/*
 * Keeps the list of apps shown on the home grid and the pool of device apps that can be added to
 * it. Two preload tasks fill this state: launchAppsTask builds appItems from the apps
 * InstalledAppManager loads plus recommended packages, and allAppsTask scans device packages into
 * installedApps, merges entries flagged installed into appItems and rebuilds uninstalledApps from
 * the rest. Each change to appItems takes off the trailing add-symbol item and appends it again,
 * may move installed items first, saves the installed order and tells the single listener on the
 * UI thread. Install, uninstall and package events update both installedApps and appItems.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elrozo.virtual.remote.InstallResult;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappManager;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListManager {
    /**
     * Device packages found by the scan, keyed by package name. The installed flag on each model
     * decides whether it is merged into appItems or listed in uninstalledApps. Access is guarded
     * by this map's own monitor.
     */
    private final Map<String, AppItemModel> installedApps = new HashMap<>();
    /**
     * Refilled by getUninstalledApps, recommended entries first, then the rest. It is the list
     * allAppsTask returns.
     */
    private final ArrayList<AppItemModel> uninstalledApps = new ArrayList<>();
    /** 目前要显示的应用列表*/
    private final ArrayList<AppItemModel> appItems = new ArrayList<>();

    private PackageManager packageManager;
    /**
     * Only one listener is held; setting a new one replaces the old. The callbacks that read it
     * run on the UI thread.
     */
    private AppListListener listener;
    /** 最近使用的应用列表预加载任务*/
    private FutureTask<List<AppItemModel>> launchAppsTask = new FutureTask<>(new Callable<List<AppItemModel>>() {
        @Override
        public List<AppItemModel> call() throws Exception {
            long st = System.currentTimeMillis();
            loadLaunchApps();
            // Set only after the list is fully built, so a reader that sees the flag also sees the
            // finished list.
            launchAppsLoaded = true;
            Logger.log("SuperBoostApplication", "preloadLaunchAppsTask time : " + (System.currentTimeMillis() - st));
            // Returns the live appItems list, so later changes show through the reference the
            // caller gets.
            return appItems;
        }
    });

    /** 预加载所有app任务*/
    private FutureTask<List<AppItemModel>> allAppsTask = new FutureTask<>(new Callable<List<AppItemModel>>() {
        @Override
        public List<AppItemModel> call() throws Exception {
            long st = System.currentTimeMillis();
            scanLaunchableApps();
            loadAllApps();
            getUninstalledApps();
            allAppsLoaded = true;
            Logger.log("SuperBoostApplication", "preloadAllInstalledAppsTask time : " + (System.currentTimeMillis() - st));
            return uninstalledApps;
        }
    });

    /**
     * Packages whose names start with this prefix are left out of the scan and are what
     * isVirtualPackage reports.
     */
    public static final String PACKAGE_PREFIX = "com.lualudual.";
    private Context context;
    private static volatile AppListManager instance = null;
    private static final String LOG_TAG = "VaPkgMgr";
    /** 不经过筛选、始终加入列表的常用应用*/
    private static final List<String> DEFAULT_EXCLUDED_PACKAGES = new ArrayList<String>();
    /** 最近使用的应用列表是否已加载完成*/
    public volatile boolean launchAppsLoaded;
    /**
     * Set at the end of allAppsTask, after uninstalledApps has been rebuilt.
     */
    public volatile boolean allAppsLoaded;

    /**
     * Lazy singleton with double-checked locking; the volatile field lets other threads see the
     * fully built instance.
     */
    public static AppListManager getInstance() {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new AppListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application object as context, so the manager does not hold any activity.
     */
    private AppListManager() {
        context = SuperBoostApplication.getInstance();
        packageManager = context.getPackageManager();
    }


    /**
     * 检索所有的非系统App
     */
    private void scanLaunchableApps() {

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

        // A null or empty result leaves installedApps as it was.
        if (packages == null || packages.isEmpty()) {
            return;
        }
        // Packages in DEFAULT_EXCLUDED_PACKAGES go straight to addAppInfo without the
        // isUserLaunchable filter; every other package must pass that filter first.
        for (PackageInfo info : packages) {
            String pkg = info.packageName;
            if (DEFAULT_EXCLUDED_PACKAGES.contains(pkg)) {
                addAppInfo(info);
                continue;
            }
            if (!isUserLaunchable(info)) {
                continue;
            }

            addAppInfo(info);
        }
    }

    /**
     * Builds one model and puts it in installedApps, replacing any earlier model stored under the
     * same package name.
     */
    private void addAppInfo(PackageInfo info) {

        // publicSourceDir is preferred when it is set. A package with neither path is skipped and
        // never reaches installedApps.
        String sourcePath = info.applicationInfo.sourceDir;
        if (info.applicationInfo.publicSourceDir != null) {
            //获取应用的安装文件的路径
            sourcePath = info.applicationInfo.publicSourceDir;
        }
        if (sourcePath == null) {
            return;
        }


        // The boolean returned here becomes the model's installed flag, which later decides
        // whether loadAllApps merges it into appItems or getUninstalledApps lists it.
        boolean installed = com.elrozo.virtual.client.core.h.b().j(info.packageName);

        AppItemModel itemModel = new AppItemModel(info.packageName, installed);
        itemModel.drawable = info.applicationInfo.loadIcon(packageManager);
        synchronized (this.installedApps) {
            this.installedApps.put(info.packageName, itemModel);
        }

    }

    /**
     * 加载最近打开并安装的app列表
     */
    private void loadLaunchApps() {
        synchronized (appItems) {
            if (!appItems.isEmpty()) {
                appItems.clear();
            }

            InstalledAppManager.getInstance().loadInstalledApps();
            List<AppItemModel> launchApps = InstalledAppManager.getInstance().getInstalledApps();

            appItems.addAll(launchApps);
            List<AppItemModel> recommendApps = RecommendAppManager.getInstance().getRecommendApps();
            for (AppItemModel recommendApp : recommendApps) {
                if (RecommendAppManager.getInstance().isExcludedApp(recommendApp.pkgName)) {
                    continue;
                }
                // contains uses AppItemModel's equals, so a recommended app that matches an
                // existing entry is not added a second time.
                if (!appItems.contains(recommendApp)) {
                    appItems.add(recommendApp);
                }
            }
            appendAddSymbol();
        }
    }

    /**
     * 将扫描到的已安装App并入显示列表
     */
    private synchronized void loadAllApps() {
        Logger.log("SuperBoostApplicatoin", "updateItemModel");

        synchronized (appItems) {
            // The add symbol comes off first so that new items are appended before it;
            // appendAddSymbol then puts it back at the end.
            removeTrailingAddSymbol();
            synchronized (installedApps) {
                for (Map.Entry<String, AppItemModel> entry : installedApps.entrySet()) {
                    AppItemModel model = entry.getValue();
                    if (model.installed) {

                        // indexOf uses equals, so a scanned model that matches an entry from
                        // loadLaunchApps replaces it in place rather than being added twice.
                        int index = appItems.indexOf(model);
                        if (index < 0) {

                            // A package equal to the current ad proxy package name is never
                            // appended.
                            if (!TextUtils.equals(AppSettings.getCurrentAdProxyPkgname(), entry.getKey())){
                                appItems.add(entry.getValue());
                            }


                        } else {
                            // The scanned model takes the slot, but it copies the old entry's
                            // recommend flag and shortcut name first so those are not lost.
                            model.isRecommend = appItems.get(index).isRecommend;
                            model.shortcutName = appItems.get(index).shortcutName;
                            appItems.set(index, model);
                        }
                    }
                }
            }
            appendAddSymbol();
        }

        // 已安装的应用放到队列的最前端
        synchronized (appItems) {
            // Sorting a copy and refilling appItems keeps the same list object that callers and
            // the listener already hold.
            ArrayList<AppItemModel> list = new ArrayList<>(appItems);
            // Collections.sort is stable, so installed items keep their relative order and the
            // others keep theirs behind them. The add symbol appended above therefore stays last,
            // as long as it is not flagged installed.
            sortInstalledFirst(list);
            appItems.clear();
            appItems.addAll(list);
        }


        saveInstalledOrder();

        // The listener is called on the UI thread because this method runs inside the background
        // preload task.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAppsChanged(appItems);
                }
            }
        });

    }

    /**
     * 将新的app数据并入当前列表
     *
     * @param apps
     * @param clear
     * @param sortInstalledFirst
     */
    private synchronized void mergeApps(List<AppItemModel> apps, boolean clear, boolean sortInstalledFirst) {
        synchronized (appItems) {
            if (clear) {
                appItems.clear(); // 重置最近使用列表数据
            }
            removeTrailingAddSymbol();
            if (apps != null) {
                for (AppItemModel model : apps) {
                    int index = appItems.indexOf(model);
                    if (index != -1) {
                        appItems.set(index, model);
                    } else {
                        appItems.add(model);
                    }
                }

                if (sortInstalledFirst) {
                    ArrayList<AppItemModel> list = new ArrayList<>(appItems);
                    sortInstalledFirst(list);
                    appItems.clear();
                    appItems.addAll(list);
                }
            }
            appendAddSymbol();
        }
    }

    /**
     * The comparator returns 0 when both flags match, so the stable sort changes nothing except
     * moving installed items before uninstalled ones. For example, [x(no), y(yes), z(no)] becomes
     * [y, x, z].
     */
    private void sortInstalledFirst(ArrayList<AppItemModel> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareInstalledFirst((AppItemModel) o1, (AppItemModel) o2);
            }

            public int compareInstalledFirst(AppItemModel o1, AppItemModel o2) {
                if (o1.installed != o2.installed) {
                    return o1.installed ? -1 : 1;
                }
                return 0;
            }
        });
    }

    /**
     * Passes the live appItems list. The listener field is read only when the posted task runs, so
     * a listener removed before then gets no call.
     */
    private void notifyListener() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAppsChanged(appItems);
                }
            }
        });
    }

    /**
     * Drops the package from installedApps, then marks the first grid item with that name as
     * uninstalled and removes it. The listener is told only when a grid item matched.
     */
    public void onPackageRemoved(String pkgName) {
        removeFromInstalled(pkgName);
        AppItemModel removed = null;
        synchronized (appItems) {
            for (AppItemModel existingApp : appItems) {
                if (TextUtils.equals(existingApp.getPackageName(), pkgName)) {
                    existingApp.installed = false;
                    removed = existingApp;
                    break;
                }
            }
        }
        if (removed != null) {
            removeInstalledApp(removed);
            notifyListener();
        }
    }

    /**
     * Removes the item from appItems, clears the installed flag on any model still stored in
     * installedApps for that package, and saves the new order.
     */
    private synchronized void removeInstalledApp(AppItemModel removed) {
        if (removed == null) {
            return;
        }
        synchronized (appItems) {
            appItems.remove(removed);
        }
        synchronized (installedApps) {
            AppItemModel model = installedApps.get(removed.pkgName);
            if (model != null) {
                model.installed = false;
            }
        }
        saveInstalledOrder();
    }

    /**
     * A null name is ignored.
     */
    private synchronized void removeFromInstalled(String pkgName) {
        if (pkgName == null) {
            return;
        }
        synchronized (installedApps) {
            installedApps.remove(pkgName);
        }
    }

    /**
     * A newly added device package that passes isUserLaunchable is stored as not installed, so
     * getUninstalledApps will offer it. A name the package manager cannot find is ignored.
     */
    public synchronized void onPackageAdded(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (isUserLaunchable(packageInfo)) {
            synchronized (installedApps) {
                installedApps.put(packageInfo.packageName, new AppItemModel(packageInfo.packageName, false));
            }

        }

    }

    /**
     * Returns true only for a package that is neither a system app nor an updated system app, is
     * not this app, is not in c_2.a or c_2.b, is not the ad proxy or ProxyConfig package, does not
     * start with PACKAGE_PREFIX, and has a launch intent.
     */
    private boolean isUserLaunchable(PackageInfo info) {
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return false;
        }
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return false;
        }
        if (TextUtils.equals(info.packageName, SuperBoostApplication.getInstance().getPackageName())) {
            return false;
        }
        if (com.elrozo.virtual.c_2.a.contains(info.packageName)) {
            return false;
        }
        if (com.elrozo.virtual.c_2.b.contains(info.packageName)) {
            return false;
        }

        if (TextUtils.equals(AppSettings.getCurrentAdProxyPkgname(), info.packageName)){
            return false;
        }

        if (TextUtils.equals(ProxyConfig.pkg, info.packageName)){
            return false;
        }

        if (info.packageName.startsWith(PACKAGE_PREFIX)) {
            return false;
        }


        return SuperBoostApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(info.packageName) != null;
    }

    /**
     * Null or empty names return false.
     */
    public static boolean isVirtualPackage(String pkgName) {

        return !TextUtils.isEmpty(pkgName) && pkgName.startsWith(PACKAGE_PREFIX);
    }


    public void setListener(AppListListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the field only when the same listener object is passed, so an old caller cannot drop
     * a newer listener.
     */
    public void removeListener(AppListListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }


    /**
     * Removes the last item only if it is the add symbol, so each call takes off at most one item.
     */
    private synchronized void removeTrailingAddSymbol() {
        if (appItems.size() == 0) return;
        synchronized (appItems) {
            AppItemModel lastItem = appItems.get(appItems.size() - 1);
            if (lastItem.isAddSymbol) {
                appItems.remove(lastItem);
            }
        }
    }

    /**
     * Appends an add symbol unless the list already ends with one, so repeated calls leave only
     * one at the end.
     */
    private void appendAddSymbol() {
        synchronized (appItems) {
            if (appItems.isEmpty() ||
                    !appItems.get(appItems.size() - 1).isAddSymbol) {
                AppItemModel addItem = new AppItemModel();
                addItem.isAddSymbol = true;
                addItem.pkgName = "";
                appItems.add(addItem);
            }
        }
    }

    /**
     * Returns the live list, not a copy; the add symbol is part of it.
     */
    public List<AppItemModel> getAppItems() {
        return appItems;
    }


    /**
     * Rebuilds the list with installed items first and then notifies. The add symbol is taken off
     * before sorting, and mergeApps appends it again after clearing.
     */
    public synchronized void reorderItems() {
        removeTrailingAddSymbol();
        ArrayList<AppItemModel> list = new ArrayList<AppItemModel>(appItems);
        sortInstalledFirst(list);
        mergeApps(list, true, false);
        notifyListener();
    }

    /**
     * Splits the models in installedApps that are not flagged installed into two groups. Those
     * equal to an entry from RecommendAppManager are flagged isRecommend; the rest go after them.
     * Each model's checked flag is reset on the way.
     */
    public synchronized List<AppItemModel> getUninstalledApps() {
        ArrayList<AppItemModel> recommends = new ArrayList<>();
        ArrayList<AppItemModel> uninstalled = new ArrayList<>();
        List<AppItemModel> serverPackages = RecommendAppManager.getInstance().getRecommendApps();
        synchronized (installedApps) {
            for (AppItemModel model : installedApps.values()) {
                if (model.installed) {
                    continue;
                }
                model.checked = false;
                if (serverPackages.contains(model)) {
                    model.isRecommend = true;
                    recommends.add(model);
                } else {
                    uninstalled.add(model);
                }

            }
        }
        // The returned list is the shared field, which is refilled on every call.
        this.uninstalledApps.clear();
        this.uninstalledApps.addAll(recommends);
        this.uninstalledApps.addAll(uninstalled);

        return this.uninstalledApps;
    }

    /**
     * Work runs on a background thread. Items already installed are kept as they are, downloadable
     * items install inside the download callback, and the others install from their source
     * directory. onAppsInstalled is called once at the end when nothing downloads; otherwise it is
     * called from each download's completion or error.
     */
    public void installApps(final List<AppItemModel> items) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItemModel> installedModels = new ArrayList<AppItemModel>();
                Boolean isDownloading = false;
                for (final AppItemModel model : items) {
                    if (model.installed) {
                        installedModels.add(model);
                        continue;
                    }

                    if (model.isNeedDown) {
                        isDownloading = true;
                        // The progress text sent to the listener is built from a format string,
                        // the app name and the percentage, and is posted on the UI thread.
                        ApkDownloader.getInstance().startDownload(new DownloadManager.DownloadCallback() {

                            @Override
                            public void onProgress(final String progress) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            Logger.log("HUDEBUG", "progress:" + progress);
                                            String progressTxt = String.format(SuperBoostApplication.getInstance().getString(R.string.update_app), model.appName) + " " + progress + "%";
                                            listener.onProgress(progressTxt);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onComplete(String apkPath, boolean success) {
                                InstallResult result = com.elrozo.virtual.client.core.h.b().b(apkPath, 4);
                                // Only a non-null result whose a field is true marks the model
                                // installed, records an install_vapp event and adds the model to
                                // the batch.
                                if (result != null && result.a) {
                                    model.installed = true;
                                    StatisticsManager.getInstance().send("install_vapp", model.getPackageName(), false);
                                    installedModels.add(model);
                                }
                                // installedModels is shared with the loop, so this list holds
                                // every model installed so far, not only the one from this
                                // download.
                                onAppsInstalled(installedModels);

                            }

                            @Override
                            public void onError() {
                                // On a failed download, the models installed so far are still
                                // passed on, so the grid still refreshes.
                                onAppsInstalled(installedModels);
                            }

                            @Override
                            public void onStart() {

                            }
                        });

                    } else {
                        InstallResult result = com.elrozo.virtual.client.core.h.b().b(model.getSourceDir(), 40);
                        if (result != null && result.a) {
                            model.installed = true;
                            StatisticsManager.getInstance().send("install_vapp", model.getPackageName(), false);
                            installedModels.add(model);
                        }
                    }


                }
                // When any item downloads, the callbacks call onAppsInstalled instead, so it is
                // not called here.
                if (!isDownloading) {
                    onAppsInstalled(installedModels);
                }

            }
        });


    }

    public void installApp(final AppItemModel item) {
        List<AppItemModel> models = new ArrayList<>();
        models.add(item);
        installApps(models);
    }

    /**
     * Runs on the UI thread. It sets installed on the matching installedApps entries, merges the
     * items into appItems with installed items first, notifies, saves the order and then calls
     * onRefreshed.
     */
    public void onAppsInstalled(final List<AppItemModel> items) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update original map
                if (items != null && !items.isEmpty()) {
                    synchronized (installedApps) {
                        for (AppItemModel model : items) {
                            AppItemModel stored = installedApps.get(model.pkgName);
                            if (stored != null) {
                                stored.installed = true;
                            }
                        }
                    }
                }
                // This also runs for a null or empty list, which still leaves the add symbol at
                // the end.
                mergeApps(items, false, true);
                notifyListener();
                saveInstalledOrder();

                if (listener != null) {
                    listener.onRefreshed();
                }

            }
        });
    }

    /**
     * A position outside the list counts as the add symbol.
     */
    public boolean isAddSymbolAt(int position) {
        if (position < 0 || position >= appItems.size()) return true;
        return appItems.get(position).isAddSymbol;
    }

    /**
     * Returns null for a position outside the list.
     */
    public AppItemModel getAppItem(int position) {
        if (position < 0 || position >= appItems.size()) {
            return null;
        }
        return appItems.get(position);
    }

    /**
     * Linear search that returns the first item with the given package name, or null.
     */
    public AppItemModel findAppItem(String pkgName) {
        AppItemModel model = null;
        for (AppItemModel existing : appItems) {
            if (TextUtils.equals(existing.getPackageName(), pkgName)) {
                model = existing;
                break;
            }
        }
        return model;
    }

    /**
     * Runs on the UI thread, and an index out of range does nothing. A recommended app is added to
     * the excluded set, so later loads skip it as a recommendation.
     */
    public void uninstallAt(final int index) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppItemModel model = getAppItem(index);
                if (model != null) {
                    model.installed = false;
                    removeInstalledApp(model);
                    if (model.isRecommend) {
                        RecommendAppManager.getInstance().addExcludedApp(model.pkgName);
                    }

                    VappManager.getInstance().uninstallApp(model.getPackageName());

                    notifyListener();

                    StatisticsManager.getInstance().send("uninstall_vapp", model.getPackageName(), false);

                }
            }
        });
    }

    /**
     * Moves the item at from to position to by swapping it one step at a time, so each item in
     * between shifts one place. For example, [A, B, C, D] with from 0 and to 2 gives [B, C, A, D].
     * Both indexes must be valid positions in appItems.
     */
    public void moveItem(final int from, final int to) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppItemModel temp = appItems.get(from);

                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(appItems, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(appItems, i, i - 1);
                    }
                }
                appItems.set(to, temp);
                saveInstalledOrder();
            }
        });
    }

    /**
     * Collects the serial info of the items flagged installed, in their current list order, and
     * hands it to InstalledAppManager.
     */
    public void saveInstalledOrder() {
        List<AppItemModel.SerialInfo> list = new ArrayList<>();
        synchronized (appItems) {
            for (int i = 0; i < appItems.size(); i++) {
                AppItemModel model = appItems.get(i);
                if (model.installed) {
                    list.add(model.getSerialInfo());
                }
            }
        }
        InstalledAppManager.getInstance().saveSerialInfo(list);
    }

    /**
     * Exclusions stay only in memory until this is called.
     */
    public void syncExcludedApps() {
        RecommendAppManager.getInstance().saveExcludedApps();
    }

    /**
     * A FutureTask runs only once, so later calls to start either task do nothing.
     */
    public void startLoadLaunchApps() {
        ThreadUtil.runInBackground(launchAppsTask);
    }

    public void startLoadAllApps() {
        ThreadUtil.runInBackground(allAppsTask);
    }

    /**
     * Waits up to 10 seconds. On a timeout, an interruption or a failure it returns the live
     * appItems as they stand, which may be empty or partly built. If the task was never started,
     * the wait ends in a timeout.
     */
    public List<AppItemModel> getLaunchApps() {
        try {
            return launchAppsTask.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return appItems;
    }

    /**
     * Waits up to 30 seconds. Otherwise it builds the uninstalled list from whatever installedApps
     * holds at that moment.
     */
    public List<AppItemModel> getAllApps() {
        try {
            return allAppsTask.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return getUninstalledApps();
    }

    /**
     * 为已安装的应用创建快捷方式，未设置快捷方式名称时在原名后加"+"
     */
    public void installShortcuts() {
        // Only items flagged installed get a shortcut, so the add symbol and uninstalled entries
        // are skipped.
        for (AppItemModel item : appItems) {
            if (item.installed) {
                com.elrozo.virtual.client.core.h.b()
                        .a(0, item.getPackageName(), null, new com.elrozo.virtual.client.core.h.c_2() {
                    @Override
                    public String a(String name) {
                        return TextUtils.isEmpty(item.shortcutName) ? name + "+" : item.shortcutName;
                    }

                    @Override
                    public Bitmap a(Bitmap icon) {
                        return icon;
                    }
                });
            }
        }
    }

    /**
     * The callbacks are posted on the UI thread. onAppsChanged gets the live list, onRefreshed
     * follows an install batch, and onProgress gets the download text.
     */
    public interface AppListListener {
        void onAppsChanged(final List<AppItemModel> appItemList);

        void onRefreshed();

        void onProgress(String progress);

    }

    /**
     * Handles the recommendation API response. When success is true, data is present and errno is
     * 0, a non-empty data array is saved as the recommended package list; any other response
     * leaves the saved list unchanged.
     */
    public static class RecommendResponseHandler implements ApiModule {

        public static final String API_NAME = "getGuojiAppRecommend";

        @Override
        public String getModuleName() {
            return API_NAME;
        }


        @Override
        public boolean onResult(boolean success, JSONObject data) {
            if (success && data != null && data.optInt("errno") == 0) {
                try {

                    JSONArray recommendList = data.optJSONArray("data");
                    if (recommendList != null && recommendList.length() > 0) {
                        List<String> recommends = new ArrayList<>(recommendList.length());
                        for (int i = 0; i < recommendList.length(); i++) {
                            // Each entry is cast to String. An entry of another type throws, the
                            // exception is caught below, and nothing is saved.
                            recommends.add((String) recommendList.get(i));
                        }
                        RecommendAppManager.getInstance().saveRecommendApps(recommends);
                    }
                } catch (Throwable e) {
                    Logger.logError(LOG_TAG, e);
                }
            }
            // Returns true for every response, failures included.
            return true;
        }

        @Override
        public JSONObject buildPostData() {
            // The request is sent with an empty JSON body.
            return new JSONObject();

        }

    }

    static {
        // These packages skip the launchable filter in scanLaunchableApps and are added whenever
        // they are present on the device.
        DEFAULT_EXCLUDED_PACKAGES.add("com.tencent.mobileqq");
        DEFAULT_EXCLUDED_PACKAGES.add("com.tencent.qqlite");
        DEFAULT_EXCLUDED_PACKAGES.add("com.tencent.mm");
        DEFAULT_EXCLUDED_PACKAGES.add("com.facebook.katana");
        DEFAULT_EXCLUDED_PACKAGES.add("com.facebook.lite");
        DEFAULT_EXCLUDED_PACKAGES.add("com.facebook.orca");
        DEFAULT_EXCLUDED_PACKAGES.add("com.facebook.mlite");
        DEFAULT_EXCLUDED_PACKAGES.add("com.instagram.android");
        DEFAULT_EXCLUDED_PACKAGES.add("com.whatsapp");
        DEFAULT_EXCLUDED_PACKAGES.add("com.immomo.momo");
        DEFAULT_EXCLUDED_PACKAGES.add("com.twitter.android");
        DEFAULT_EXCLUDED_PACKAGES.add("com.kakao.talk");
        DEFAULT_EXCLUDED_PACKAGES.add("com.snapchat.android");
        DEFAULT_EXCLUDED_PACKAGES.add("jp.naver.line.android");
        DEFAULT_EXCLUDED_PACKAGES.add("com.google.android.youtube");
        DEFAULT_EXCLUDED_PACKAGES.add("com.google.android.gm"); //Gmail
        DEFAULT_EXCLUDED_PACKAGES.add("com.android.chrome");  //Chrome
        DEFAULT_EXCLUDED_PACKAGES.add("com.google.android.apps.plus");  //Google+
        DEFAULT_EXCLUDED_PACKAGES.add("com.google.android.apps.photos");  //Google Photos
        DEFAULT_EXCLUDED_PACKAGES.add("com.zing.zalo");

    }

}
