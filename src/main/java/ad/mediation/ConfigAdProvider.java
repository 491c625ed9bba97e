/*
 * Routes interstitials through ProxyAdManager, keyed by a position id per scene that comes from
 * ProxyConfig or from updatePlacement. Each interstitial call first requires ProxyConfig.useProxy,
 * then resolves the id through posIdFor; an empty id makes the call fail or do nothing. The main
 * scene is shown through its dedicated activity and other scenes directly by ProxyAdManager.
 * Banners are not served: loading reports failure and readiness is always false.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.MainInsertAdHandlerActivity;

import java.util.HashMap;

public class ConfigAdProvider extends AdProvider {

    /**
     * Maps a scene to a proxy position id. The ProxyConfig ids are copied in at construction, again
     * while a scene has none, and otherwise only updatePlacement changes them.
     */
    private HashMap<String, String> placementConfigs = new HashMap<String, String>();

    public ConfigAdProvider() {
        copyProxyIds();
    }

    /**
     * Overwrites all three scene entries, including ids that updatePlacement set, each time it
     * runs.
     */
    private void copyProxyIds() {
        placementConfigs.put(AdConfig.AdScenes.SCENE_MAIN_INSERT, ProxyConfig.admobIdMain);
        placementConfigs.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, ProxyConfig.admobIdResume);
        placementConfigs.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, ProxyConfig.admobIdVapp);
    }

    /**
     * The scene's position id; while it has none, the ids of a proxy config that arrived after
     * construction are copied in.
     */
    private String posIdFor(String scene) {
        if (TextUtils.isEmpty(placementConfigs.get(scene))) {
            // This refill runs when only this one scene is empty, so ids set for the other scenes
            // are replaced with the ProxyConfig values too.
            copyProxyIds();
        }
        return placementConfigs.get(scene);
    }

    @Override
    public synchronized void updatePlacement(String scene, Object data) {
        String posId = (String) data;
        // An empty id is ignored, and the scene keeps its previous id.
        if (!TextUtils.isEmpty(posId)) {
            placementConfigs.put(scene, posId);
        }
    }

    @Override
    public void loadInterstitial(Context act, final String scene, final AdManager.AdCallback adCallback) {
        // With the proxy off, loading fails immediately and the placement ids are not touched.
        if (!ProxyConfig.useProxy) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        final String posId = posIdFor(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(adCallback);
            return;
        }

        // The caller's callback is handed to ProxyAdManager unchanged; this path reports nothing
        // itself.
        ProxyAdManager.getInstance().preLoadAd(posId, scene, adCallback);

    }


    @Override
    public void showInterstitial(Context context, String scene) {
        if (!ProxyConfig.useProxy) {
            return;
        }
        final String posId = posIdFor(scene);
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // This repeats the proxy and id checks and then asks ProxyAdManager whether the position
        // can show.
        if (!isInterstitialReady(scene)) {
            return;
        }
        if (AdConfig.AdScenes.SCENE_MAIN_INSERT.equals(scene)) {
            MainInsertAdHandlerActivity.startInsertAd(scene, posId, "1007");
        } else {
            // Both listener methods are empty, so the show outcome is not passed back to callers.
            ProxyAdManager.getInstance().showAd(posId, scene, false, new AdManager.AdLoadListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailed() {
                }
            });
        }
    }

    @Override
    public boolean isInterstitialReady(String scene) {
        if (!ProxyConfig.useProxy) {
            return false;
        }
        final String posId = posIdFor(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        return ProxyAdManager.getInstance().isInsertEnable(posId, scene);
    }


    @Override
    public synchronized AdUnit getOrCreateHandler(String adkey, AdConfig.AdFormat format, String scene) {
        AdUnit adHandler = adHandlers.get(adkey);
        if (adHandler == null) {
            // Nothing in this class adds to adHandlers, so every lookup here returns null.
            return null;
        }
        return adHandler;
    }

    @Override
    public void loadBanner(Context context, String scene, AdManager.AdCallback adCallback) {
        AdManager.notifyFailure(adCallback);
    }

    @Override
    public void showBanner(Context context, String bannerScene, View adContainer, int bannerWidth) {
    }

    @Override
    public boolean isBannerReady(String scene) {
        return false;
    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat format, String placement) {
        return null;
    }
}
