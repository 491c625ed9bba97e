/*
 * Serves interstitials and banners through AppLovinAdAdapter handlers, one per position id, with
 * four scenes mapped to fixed ids in the constructor. Each call resolves the scene's id, gets or
 * creates the handler through getOrCreateHandler, and delegates the load, readiness check or show
 * to it. An unmapped scene fails or does nothing. updatePlacement ignores its input, so the
 * mapping never changes after construction.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;

import java.util.HashMap;

public class TypedAdProvider extends AdProvider {

    /**
     * Fixed scene to position id map, only read after construction.
     */
    private HashMap<String, String> placementTypes = new HashMap<String, String>();

    public TypedAdProvider() {
        placementTypes.put(AdConfig.AdScenes.SCENE_MAIN_INSERT, AdConfig.AppKeys.KEY_1);
        placementTypes.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, AdConfig.AppKeys.KEY_2);
        placementTypes.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, AdConfig.AppKeys.KEY_3);
        placementTypes.put(AdConfig.AdScenes.SCENE_MAIN_BANNER, AdConfig.AppKeys.KEY_4);
    }

    @Override
    public void loadInterstitial(Context act, String scene, final AdManager.AdCallback adCallback) {
        final String posId = placementTypes.get(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(adCallback);
            return;
        }

        // The format matters only when the handler is first created; later calls for the same id
        // reuse it whatever format they pass.
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        // The load result reaches adCallback from the handler; this method reports nothing itself.
        adunit.loadInterstitial(act, adCallback);


    }

    @Override
    public void showInterstitial(Context context, String scene) {
        final String posId = placementTypes.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        // The show happens only when the handler reports ready; otherwise the call is dropped
        // without notice.
        if (adunit.isInterstitialReady()) {
            adunit.showInterstitial(context);
        }
    }

    @Override
    public boolean isInterstitialReady(String scene) {
        final String posId = placementTypes.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        return adunit.isInterstitialReady();
    }

    @Override
    public synchronized AdUnit getOrCreateHandler(String adkey, AdConfig.AdFormat format, String scene) {
        AdUnit adHandler = adHandlers.get(adkey);
        // The check and the put run under the instance lock, so one id never gets two handlers.
        if (adHandler == null) {
            adHandler = new AppLovinAdAdapter(format, adkey, scene);
            adHandlers.put(adkey, adHandler);
        }
        return adHandler;
    }

    @Override
    public void updatePlacement(String scene, Object data) {

    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat format, String placement) {
        // Resolves the scene to its id and returns the shared cached handler, or null for an
        // unmapped scene.
        final String posId = placementTypes.get(placement);
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        return getOrCreateHandler(posId, format, placement);
    }

    @Override
    public boolean isBannerReady(String scene) {
        final String posId = placementTypes.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        return adunit.isBannerReady();
    }

    @Override
    public void loadBanner(Context context, String scene, AdManager.AdCallback adCallback) {
        final String posId = placementTypes.get(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(adCallback);
            return;
        }
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        adunit.loadBanner(context, adCallback);
    }

    @Override
    public void showBanner(Context context, String bannerScene, View adContainer, int bannerWidth) {
        final String posId = placementTypes.get(bannerScene);
        // Readiness is checked first, so posId is non-empty when the handler is fetched.
        if (!isBannerReady(bannerScene)) {
            return;
        }
        AdUnit adunit = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, bannerScene);
        adunit.showBanner(context, adContainer);
    }
}
