/*
 * Supplies the recommended apps for the grid. The package list comes from a saved server list when
 * that list is valid and otherwise from DEFAULT_RECOMMEND_PACKAGES, minus the packages the user
 * excluded. getRecommendApps turns the packages present on the device into models and caches them.
 * Exclusions are loaded from AppSettings when the instance is created and are written back only by
 * saveExcludedApps.
 */
package ad.mediation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.util.ObjectStorage;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.AppUtil;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RecommendAppManager {

    /**
     * 已加载的推荐应用
     */
    private List<AppItemModel> recommendApps;
    /**
     * Both key and value are the package name; only the keys are read.
     */
    private HashMap<String, String> excludedApps = null;
    private Context context;
    private static final List<String> DEFAULT_RECOMMEND_PACKAGES = new ArrayList<String>();
    private static volatile RecommendAppManager instance = null;
    private static final String CONFIG_FILE = "server_recommend_apps.cfg";


    /** 每个推荐列表添加的最大数量*/
    public static final int MAX_COUNT = 8;

    private RecommendAppManager() {
        context = AppContextHolder.getContext();
        excludedApps = AppSettings.getLocalDelRecommendApps();
        if (excludedApps == null) {
            excludedApps = new HashMap<>();
        }
    }

    public static RecommendAppManager getInstance() {
        if (instance == null) {
            // Locks on AppListManager.class, the same monitor that manager's singleton uses.
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new RecommendAppManager();
                }
            }
        }
        return instance;
    }


    /**
     * 加载推荐App列表
     */
    @NonNull
    public synchronized List<AppItemModel> getRecommendApps() {
        if (recommendApps != null) {
            return recommendApps;
        }
        recommendApps = new ArrayList<>();

        List<String> local = getRecommendPackages();
        for (String pkg : local) {
            if (!AppUtil.isPackageExists(pkg)) {
                continue;
            }
            AppItemModel appItemModel = new AppItemModel(pkg, false);
            appItemModel.isRecommend = true;
            recommendApps.add(appItemModel);
        }
        // Keeps only the first MAX_COUNT entries unless the first-open flag is set. For example,
        // 11 present packages become 8.
        if (!AppSettings.isFirstOpenShowAddFlag() && recommendApps.size() > MAX_COUNT) {
            recommendApps = recommendApps.subList(0, MAX_COUNT);
        }
        return recommendApps;
    }


    /**
     * 根据配置文件返回推荐App列表，并去掉已被排除的App
     */
    @NonNull
    public List<String> getRecommendPackages() {
        // A valid saved list replaces the defaults entirely. Each excluded package is then removed
        // once, at its first occurrence.
        List<String> ret = new ArrayList<>(DEFAULT_RECOMMEND_PACKAGES);
        Object config = ObjectStorage.loadObject(context, CONFIG_FILE);
        if (isValidStringList(config)) {
            List<String> list = (List<String>) config;
            if (list != null && !list.isEmpty()) {
                ret = list;
            }
        }
        Set<String> removed = excludedApps.keySet();
        if (!removed.isEmpty()) {
            for (String removedPkg : removed) {
                int index = ret.indexOf(removedPkg);
                if (index != -1) {
                    ret.remove(index);
                }
            }
        }
        return ret;
    }

    /**
     * 保存推荐App列表到本地文件
     */
    public void saveRecommendApps(final List<String> recommends) {
        // Writes on a background thread. A list already cached by getRecommendApps stays as it is.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                ObjectStorage.saveObject(context, CONFIG_FILE, recommends);
            }
        });
    }

    /**
     * 已被排除的App
     */
    public void addExcludedApp(String pkgName) {
        synchronized (excludedApps) {
            excludedApps.put(pkgName, pkgName);
        }
    }

    /**
     * 异步保存已排除的app到本地文件
     */
    public void saveExcludedApps() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (excludedApps) {
                    AppSettings.setLocalDelRecommendApps(excludedApps);
                }
            }
        });
    }

    public boolean isExcludedApp(String pkgName) {
        return excludedApps.containsKey(pkgName);
    }


    /**
     * 判断对象是否为字符串列表
     */
    private boolean isValidStringList(Object data) {
        if (data == null) {
            return false;
        } else if (!(data instanceof List)) {
            return false;
        }
        List listData = (List) data;
        if (listData.isEmpty()) {
            return false;
        } else if (!(listData.get(0) instanceof String)) {
            return false;
        }
        return true;
    }


    static {
        // Default recommended packages, used when no valid saved list exists.
        DEFAULT_RECOMMEND_PACKAGES.add("com.whatsapp");
        DEFAULT_RECOMMEND_PACKAGES.add("com.facebook.orca");
        DEFAULT_RECOMMEND_PACKAGES.add("com.facebook.katana");
        DEFAULT_RECOMMEND_PACKAGES.add("com.instagram.android");
        DEFAULT_RECOMMEND_PACKAGES.add("com.facebook.lite");
        DEFAULT_RECOMMEND_PACKAGES.add("jp.naver.line.android");
        DEFAULT_RECOMMEND_PACKAGES.add("com.zing.zalo");
        DEFAULT_RECOMMEND_PACKAGES.add("com.twitter.android");
        DEFAULT_RECOMMEND_PACKAGES.add("com.facebook.mlite");
        DEFAULT_RECOMMEND_PACKAGES.add("com.snapchat.android");
        DEFAULT_RECOMMEND_PACKAGES.add("com.kakao.talk");
    }

}
