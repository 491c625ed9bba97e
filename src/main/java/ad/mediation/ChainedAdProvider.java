/*
 * Serves interstitials for each scene from an ordered chain of AdMob unit keys, with one
 * AdmobAdUnit handler cached per key. Loading tries the units one after another through their
 * failure callbacks until one loads or the chain runs out. Showing and readiness checks walk the
 * same chain and use the first ready unit; showing starts the insert activity that matches the
 * scene. Banner methods read the scene's entry as a single key string instead of a list.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.InsertAdHandlerActivity;
import com.bellevo.mulapp.dualspace.account.ad.MainInsertAdHandlerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/***
 *
 * 使用Admob 渠道，广告按顺序加载
 */
public class ChainedAdProvider extends AdProvider {

    /**
     * Raw map from scene to a list of unit keys in priority order; updatePlacement replaces a
     * scene's whole list under the instance lock, while the load and show paths read it without
     * locking.
     */
    private HashMap placementChains = new HashMap<String, List>();

    public ChainedAdProvider() {
        placementChains.put(AdConfig.AdScenes.SCENE_MAIN_INSERT, Arrays.asList(AdConfig.AdMobUnits.ADMOB_UNIT_3, AdConfig.AdMobUnits.ADMOB_UNIT_4,
                AdConfig.AdMobUnits.ADMOB_UNIT_2));
        placementChains.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, Arrays.asList(AdConfig.AdMobUnits.ADMOB_UNIT_9, AdConfig.AdMobUnits.ADMOB_UNIT_10, AdConfig.AdMobUnits.ADMOB_UNIT_8));
        placementChains.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, Arrays.asList(AdConfig.AdMobUnits.ADMOB_UNIT_12, AdConfig.AdMobUnits.ADMOB_UNIT_11));
    }

    @Override
    public synchronized void updatePlacement(String scene, Object data) {
        // A null or empty list is ignored, so the scene keeps its previous chain; data that is not
        // a List throws ClassCastException here.
        List chain = (List) data;
        if (chain != null && !chain.isEmpty()) {
            placementChains.put(scene, chain);
        }
    }

    @Override
    public void loadInterstitial(Context act, String scene, final AdManager.AdCallback adCallback) {
        final List<String> insertChains = (List<String>) placementChains.get(scene);
        // An unknown scene or an empty chain fails at once instead of entering the recursion.
        if (insertChains == null || insertChains.isEmpty()) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        loadChainedInterstitial(act, scene, adCallback, insertChains, 0);
    }

    /**
     * Tries the unit at index and, on its failure callback, moves to index + 1; the caller's
     * callback gets success from the first unit that loads, or one failure after the last. With
     * three units that all fail, indexes 0, 1 and 2 fail and index 3 >= size 3 reports failure.
     */
    private void loadChainedInterstitial(final Context context, final String scene, final AdManager.AdCallback adCallback,
                                         final List<String> insertChains, final int index) {
        if (index >= insertChains.size()) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        // The INSERT format only matters when the handler is first created; a key already cached
        // keeps its existing handler.
        final AdUnit adunit = getOrCreateHandler(insertChains.get(index), AdConfig.AdFormat.INSERT, scene);
        adunit.loadInterstitial(context, new AdManager.AdCallback() {
            @Override
            public void onSuccess() {
                AdManager.notifySuccess(adCallback);
            }

            @Override
            public void onFailure() {
                // fall back to the next unit in the chain
                loadChainedInterstitial(context, scene, adCallback, insertChains, index + 1);
            }
        });
    }

    @Override
    public void showInterstitial(Context context, String scene) {
        final List<String> insertChains = (List<String>) placementChains.get(scene);
        if (insertChains == null || insertChains.isEmpty()) {
            return;
        }
        // The first ready unit of the chain is shown.
        for (String adkey : insertChains) {
            AdUnit adunit = getOrCreateHandler(adkey, AdConfig.AdFormat.INSERT, scene);
            if (adunit.isInterstitialReady()) {
                // The main scene uses its own host activity and every other scene the generic one;
                // both receive the same fixed code.
                if (AdConfig.AdScenes.SCENE_MAIN_INSERT.equals(scene)) {
                    MainInsertAdHandlerActivity.startInsertAd(scene, adkey, "1002");
                } else {
                    InsertAdHandlerActivity.startInsertAd(scene, adkey, "1002");
                }
                return;
            }
        }
    }

    @Override
    public boolean isInterstitialReady(String scene) {
        final List<String> insertChains = (List<String>) placementChains.get(scene);
        if (insertChains == null || insertChains.isEmpty()) {
            return false;
        }
        // True as soon as any unit in the chain is ready, which is the same unit showInterstitial
        // would pick.
        boolean ready = false;
        for (String adkey : insertChains) {
            AdUnit adunit = getOrCreateHandler(adkey, AdConfig.AdFormat.INSERT, scene);
            if (adunit.isInterstitialReady()) {
                ready = true;
                break;

            }
        }
        return ready;
    }

    @Override
    public synchronized AdUnit getOrCreateHandler(String adkey, AdConfig.AdFormat format, String scene) {
        AdUnit adHandler = adHandlers.get(adkey);
        // The check and the put run under the instance lock, so two callers never create two
        // handlers for one key.
        if (adHandler == null) {
            adHandler = new AdmobAdUnit(format, adkey, scene);
            adHandlers.put(adkey, adHandler);
        }
        return adHandler;
    }

    @Override
    public boolean isBannerReady(String scene) {
        // Banners take a single key string from the same map; an absent or empty key reports not
        // ready.
        String adkey = (String) placementChains.get(scene);
        if (TextUtils.isEmpty(adkey)) {
            return false;
        }
        AdUnit adunit = getOrCreateHandler(adkey, AdConfig.AdFormat.BANNER, scene);
        return adunit.isBannerReady();
    }

    @Override
    public void loadBanner(Context context, String scene, AdManager.AdCallback adCallback) {
        String adkey = (String) placementChains.get(scene);
        if (TextUtils.isEmpty(adkey)) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        AdUnit adunit = getOrCreateHandler(adkey, AdConfig.AdFormat.BANNER, scene);
        adunit.loadBanner(context, adCallback);
    }

    @Override
    public void showBanner(Context context, String bannerScene, View adContainer, int bannerWidth) {
        // Readiness is checked first, so the key looked up below is non-empty.
        if (!isBannerReady(bannerScene)) {
            return;
        }

        String adkey = (String) placementChains.get(bannerScene);
        AdUnit adunit = getOrCreateHandler(adkey, AdConfig.AdFormat.BANNER, bannerScene);
        adunit.showBanner(context, adContainer);
    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat format, String placement) {
        // Always null; this class builds handlers only in getOrCreateHandler.
        return null;
    }
}
