/*
 * Routes interstitial and banner requests by scene to FacebookInterstitialAdapter units. Each
 * scene maps to a placement id through posIds, which is seeded with three interstitial scenes and
 * can be overridden through updatePlacement. The id then keys one shared unit in adHandlers. A
 * scene without an id fails its callback or does nothing. Showing an interstitial does not call
 * the unit directly; once the unit reports ready, it starts a handler activity.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.ad.InsertAdHandlerActivity;
import com.bellevo.mulapp.dualspace.account.ad.MainInsertAdHandlerActivity;

import java.util.HashMap;

public class PrimaryAdProvider extends AdProvider {

    private HashMap<String, String> posIds = new HashMap<String, String>();

    public PrimaryAdProvider() {
        posIds.put(AdConfig.AdScenes.SCENE_MAIN_INSERT, AdConfig.FacebookPlacements.FB_PLACEMENT_1);
        posIds.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, AdConfig.FacebookPlacements.FB_PLACEMENT_2);
        posIds.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, AdConfig.FacebookPlacements.FB_PLACEMENT_3);
    }

    @Override
    public synchronized void updatePlacement(String scene, Object adPlacement) {
        String posId = (String) adPlacement;
        if (!TextUtils.isEmpty(posId)) {
            posIds.put(scene, posId);
        }

    }

    @Override
    public void loadInterstitial(Context context, String scene, AdManager.AdCallback callback) {
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(callback);
            return;
        }
        // The callback is passed to the unit, which reports the load result.
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        adAdapter.loadInterstitial(context, callback);
    }

    @Override
    public void showInterstitial(Context context, String scene) {
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        // Nothing happens when the ad is not ready; no load is started from here.
        if (adAdapter.isInterstitialReady()) {

            // The main-insert scene gets its own handler activity, and every other scene uses
            // InsertAdHandlerActivity, with the same scene, id and "1001" arguments.
            if (AdConfig.AdScenes.SCENE_MAIN_INSERT.equals(scene)) {
                MainInsertAdHandlerActivity.startInsertAd(scene, posId, "1001");
            } else {
                InsertAdHandlerActivity.startInsertAd(scene, posId, "1001");
            }
        }
    }

    @Override
    public boolean isInterstitialReady(String scene) {
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        return adAdapter.isInterstitialReady();
    }

    @Override
    public AdUnit getOrCreateHandler(String posId, AdConfig.AdFormat adType, String scene) {
        // Units are keyed by placement id alone, so scenes that share an id share one unit, which
        // keeps the format and scene from its first creation. Every unit is a
        // FacebookInterstitialAdapter, whatever adType is passed.
        AdUnit handler = adHandlers.get(posId);
        if (handler == null) {
            handler = new FacebookInterstitialAdapter(adType, posId, scene);
            adHandlers.put(posId, handler);
        }
        return handler;
    }

    @Override
    public boolean isBannerReady(String scene) {
        // No banner scene is seeded, so this returns false until updatePlacement maps one.
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        return adAdapter.isBannerReady();
    }

    @Override
    public void loadBanner(Context context, String scene, AdManager.AdCallback callback) {
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(callback);
            return;
        }
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        adAdapter.loadBanner(context, callback);
    }

    @Override
    public void showBanner(Context context, String scene, View conView, int adSize) {
        // The readiness check also guarantees that posId below is non-empty.
        if (!isBannerReady(scene)) return;
        String posId = posIds.get(scene);
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        adAdapter.showBanner(context, conView);

    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat adType, String scene) {
        // Always null for this provider; units come only from getOrCreateHandler.
        return null;
    }
}
