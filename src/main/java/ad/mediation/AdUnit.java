/*
 * Abstract base for one ad placement. It holds the placement id, format, scene and priority, and
 * declares the load, readiness, show and release calls that each network subclass implements.
 * Subclasses tag their statistics events with buildKey. AdmobAdUnit calls recordLoadTime after a
 * cached interstitial has been shown.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;

/**
 * 描述：针对广告的操作抽象
 */
public abstract class AdUnit {
    protected String posId;
    protected AdConfig.AdFormat adType;
    protected String scene;
    /**
     * The default of 2 is always overwritten, because the only constructor assigns the priority
     * argument.
     */
    protected int priority = 2;

    public AdUnit(AdConfig.AdFormat adType, String posId, String scene, int priority) {
        this.posId = posId;
        this.adType = adType;
        this.scene = scene;
        this.priority = priority;
    }

    /**
     * Appends the scene after three underscores, so "admob_banner_show" with scene "home" becomes
     * "admob_banner_show___home".
     */
    protected String buildKey(String str) {
        return str + "___" + scene;
    }

    /**
     * Passes the current wall-clock time in milliseconds to AppSettings.setInsertAdTime.
     */
    protected void recordLoadTime() {
        AppSettings.setInsertAdTime(System.currentTimeMillis());
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 显示插页广告
     */
    public abstract boolean showInterstitial(Context context);

    /**
     * 展示广告
     */
    public abstract void showBanner(Context context, View container);

    /**
     * 广告预加载
     */
    public abstract void preloadNative(Context context, boolean reload);

    /**
     * 加载广告
     */
    public abstract boolean showNative(Context context, View container, boolean cacheOnly, AdManager.AdLoadListener listener);

    public abstract void loadInterstitial(Context context, AdManager.AdCallback callback);

    /**
     * 插页广告是否准备好
     */
    public abstract boolean isInterstitialReady();

    /**
     * 释放相关广告资源
     */
    public abstract void destroy();

    public abstract boolean isBannerReady();

    public abstract void loadBanner(Context context, AdManager.AdCallback callback);

}
