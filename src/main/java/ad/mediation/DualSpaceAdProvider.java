/*
 * Serves the app's own recommendation items as interstitials and a banner. Each scene maps to a
 * placement name, and getOrLoadInterstitialAd returns the item cached for that name if
 * RecommendManager still finds it available; otherwise it picks a new item and caches it. Load and
 * readiness calls succeed whenever an item exists. Showing launches the insert activity or
 * inflates a banner view, then drops the cached item so the next call picks again. The item cache
 * is a plain HashMap with no locking.
 */
package ad.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.RecommendManager;
import com.bellevo.mulapp.dualspace.account.ui.activity.DualspaceInsertActivity;
import com.bellevo.mulapp.dualspace.account.util.AppNavigator;
import com.bellevo.mulapp.dualspace.account.util.BitmapUtil;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 双开自己的广告渠道
 */
public class DualSpaceAdProvider extends AdProvider {

    /**
     * Scene to placement name; a scene not listed here fails to load and is never ready.
     */
    private Map<String, String> placementNames = new HashMap<>();
    /**
     * Placement name to the last picked item; it may hold null after a failed pick, which
     * getOrLoadInterstitialAd treats as a miss.
     */
    private Map<String, RecommendManager.RecommendItem> loadedInterstitials = new HashMap<>();

    public DualSpaceAdProvider() {
        placementNames.put(AdConfig.AdScenes.SCENE_MAIN_INSERT, "maininsert");
        placementNames.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, "resumeinsert");
        placementNames.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, "vappinsert");
        placementNames.put(AdConfig.AdScenes.SCENE_MAIN_BANNER, "banner");
    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat format, String placement) {
        return null;
    }

    @Override
    public AdUnit getOrCreateHandler(String adkey, AdConfig.AdFormat format, String scene) {
        return null;
    }

    @Override
    public void updatePlacement(String scene, Object data) {
    }

    @Override
    public void loadInterstitial(Context act, String scene, AdManager.AdCallback adCallback) {
        String place = placementNames.get(scene);
        if (TextUtils.isEmpty(place)) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        // Loading is synchronous: the callback fires before this method returns.
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        if (recommendItem != null) {
            AdManager.notifySuccess(adCallback);
        } else {
            AdManager.notifyFailure(adCallback);
        }
    }

    @Override
    public void showInterstitial(Context context, String scene) {
        String place = placementNames.get(scene);
        if (TextUtils.isEmpty(place)) {
            return;
        }
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        if (recommendItem != null) {
            DualspaceInsertActivity.launch(context, scene, recommendItem);
            // The shown item is removed, so the next show or readiness check picks afresh instead
            // of repeating it.
            loadedInterstitials.remove(place);
        }
    }

    @Override
    public boolean isInterstitialReady(String scene) {
        String place = placementNames.get(scene);
        if (TextUtils.isEmpty(place)) {
            return false;
        }
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        return recommendItem != null;
    }

    @Override
    public void loadBanner(Context context, String scene, AdManager.AdCallback adCallback) {
        String place = placementNames.get(scene);
        if (TextUtils.isEmpty(place)) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        // Banner loading takes the same pick path as interstitials, keyed by the banner's
        // placement name.
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        if (recommendItem != null) {
            AdManager.notifySuccess(adCallback);
        } else {
            AdManager.notifyFailure(adCallback);
        }
    }

    private void showRecommendBanner(Context context, @androidx.annotation.NonNull ViewGroup adContainer, int bannerWidth, RecommendManager.RecommendItem item) {
        // The container is cleared and made visible before the cache check, so an uncached image
        // leaves it visible and empty.
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();

        if (!RecommendManager.isImageCached(item.imgUrl)) {
            return;
        }

        // bannerWidth minus 15dp is subtracted from the screen height to bound the banner; if
        // dp2px gives 45, a bannerWidth of 300 yields 255, and on a 2000 px screen the cap is 1745
        // px.
        int cachedHeight = DensityUtil.dp2px(context, 15.0F);
        int containerHeight = bannerWidth - cachedHeight;
        int max_height_px = DensityUtil.getScreenHeight(context) - containerHeight;
        int screenWidthPx = DensityUtil.getScreenWidth(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_banner_easyclean_recommend, adContainer, false);

        ImageView bg = view.findViewById(R.id.iv_bg);
        Bitmap bitmap = RecommendManager.loadCachedBitmap(item.imgUrl);
        if (bitmap == null) {
            return;
        }
        // scale the image to the screen width
        float ratio = ((float) screenWidthPx) / bitmap.getWidth();
        bitmap = BitmapUtil.scale(bitmap, ratio);
        if (bitmap == null) {
            return;
        }
        bg.setImageBitmap(bitmap);
        int bitmapHeight = bitmap.getHeight();
        // The scaled image height is capped at max_height_px, so a tall image cannot exceed the
        // bound.
        int showHeight = Math.min(bitmapHeight, max_height_px);
        Logger.debug("AdManager", "EasyCleanBitmap bitmapHeight " + bitmapHeight +
                " maxHeight " + max_height_px + " height " + showHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, showHeight);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the recommended app through AppNavigator with its package and
                // jump url, then records a click event.
                AppNavigator.openApp(context, item.pkgName, item.jumpUrl);

                StatisticsManager.getInstance().send("RECOMMEND_ADS",
                        "recommend_ads_banner_click",
                        item.pkgName, false);
                Logger.debug("AdManager", "recommend_ads_banner_click");
            }
        });
        adContainer.addView(view, layoutParams);
        // The show event is sent only after the view has been added to the container.
        StatisticsManager.getInstance().send("RECOMMEND_ADS",
                "recommend_ads_banner_show",
                item.pkgName, false);
        Logger.debug("AdManager", "recommend_ads_banner_show");
    }


    @Override
    public void showBanner(Context context, String bannerScene, View adContainer, int bannerWidth) {
        String place = placementNames.get(bannerScene);
        if (TextUtils.isEmpty(place)) {
            return;
        }
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        if (recommendItem != null) {
            showRecommendBanner(context, (ViewGroup) adContainer, bannerWidth, recommendItem);
            // As with interstitials, the item is dropped after showing, even when
            // showRecommendBanner returned early without adding a view.
            loadedInterstitials.remove(place);
        }
    }

    @Override
    public boolean isBannerReady(String scene) {
        String place = placementNames.get(scene);
        if (TextUtils.isEmpty(place)) {
            return false;
        }
        RecommendManager.RecommendItem recommendItem = getOrLoadInterstitialAd(place);
        return recommendItem != null;
    }

    /***
     * 获取数据
     */
    private RecommendManager.RecommendItem getOrLoadInterstitialAd(String place) {
        // A cached item is returned only after RecommendManager re-checks that it is still
        // available; otherwise a new pick replaces it.
        RecommendManager.RecommendItem result = loadedInterstitials.get(place);
        if (result != null) {
            // 判断是否依然可用
            if (RecommendManager.isRecommendAvailable(result.imgUrl, result.pkgName, false)) {
                return result;
            }
        }
        // 数据不可用
        result = RecommendManager.pickRecommendItem(place);
        // The new pick is cached even when it is null, replacing the stale item.
        loadedInterstitials.put(place, result);
        return result;
    }
}
