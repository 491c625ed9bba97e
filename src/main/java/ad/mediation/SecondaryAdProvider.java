/*
 * Routes interstitial and banner requests by scene to MopubAdAdapter units. It works like
 * PrimaryAdProvider, but its scene-to-id map is fixed: three scenes are seeded and updatePlacement
 * changes nothing. An interstitial load needs AdManager's initialized flag and a live BaseActivity
 * registered for the scene, and the unit loads against that activity rather than the passed
 * context. Shows call the unit directly, and destroyAllAds releases the unit behind each mapped
 * scene.
 */
package ad.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellevo.mulapp.dualspace.account.ad.AdConfig;
import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.bellevo.mulapp.dualspace.account.base.BaseActivity;

import java.util.HashMap;

/**
 * Mopub广告第三方
 */
public class SecondaryAdProvider extends AdProvider {
    private static final String TAG = "AdManager";

    private HashMap<String, String> posIds = new HashMap<String, String>();

    public SecondaryAdProvider() {
        // Two interstitial scenes and one banner scene; any other scene has no id and is refused
        // by every method below.
        posIds.put(AdConfig.AdScenes.SCENE_RESUME_INSERT, AdConfig.AdNetworkKeys.KEY_3);
        posIds.put(AdConfig.AdScenes.SCENE_VAPP_SPLASH_INSERT, AdConfig.AdNetworkKeys.KEY_5);
        posIds.put(AdConfig.AdScenes.SCENE_MAIN_BANNER, AdConfig.AdNetworkKeys.KEY_6);

    }

    @Override
    public void loadInterstitial(Context context, String scene, AdManager.AdCallback callback) {
        // Fails at once until AdManager reports the SDK initialized; the request is not retried
        // later.
        if (!AdManager.getInstance().getMopubInitialized()) {
            Logger.warn(TAG, "MoPub initialize Sdk not finish");
            AdManager.notifyFailure(callback);
            return;
        }
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            AdManager.notifyFailure(callback);
            return;
        }

        BaseActivity activity = AdManager.getInstance().getActivity(scene);

        // A missing or destroyed activity is unregistered for this id and scene, and the load
        // fails instead of running.
        if (null == activity || activity.wasDestroyed()) {
            AdManager.getInstance().removeActivity(posId, scene);
            AdManager.notifyFailure(callback);
            return;
        }

        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        // The registered activity, not the context argument, is handed to the unit.
        adAdapter.loadInterstitial(activity, callback);
    }

    @Override
    public void showInterstitial(Context context, String scene) {
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        AdUnit adAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
        // Shows in place through the unit, unlike PrimaryAdProvider, which starts a separate
        // activity.
        if (adAdapter.isInterstitialReady()) {
            adAdapter.showInterstitial(context);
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
        // Keyed by id only, so the first creation fixes the unit's format and scene for every
        // later lookup.
        AdUnit handler = adHandlers.get(posId);
        if (handler == null) {
            handler = new MopubAdAdapter(adType, posId, scene);
            adHandlers.put(posId, handler);
        }
        return handler;
    }

    @Override
    public AdUnit createHandlerForType(AdConfig.AdFormat adType, String scene) {
        // Returns null for an unmapped scene; otherwise returns the shared unit for its id,
        // creating it if needed.
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        return getOrCreateHandler(posId, adType, scene);
    }

    public void destroyAllAds() {
        MopubAdAdapter adAdapter;
        // The main banner scene is looked up as BANNER and the others as INSERT, so a unit not
        // created yet is created here and then destroyed. The cast holds for units this class
        // creates, since getOrCreateHandler builds only MopubAdAdapter.
        for (String scene : posIds.keySet()) {
            String posId = posIds.get(scene);

            if (scene.equals(AdConfig.AdScenes.SCENE_MAIN_BANNER)) {
                adAdapter = (MopubAdAdapter) getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
            } else {
                adAdapter = (MopubAdAdapter) getOrCreateHandler(posId, AdConfig.AdFormat.INSERT, scene);
            }
            if (adAdapter != null) {
                Logger.info(TAG, "++++++++destroyAd posId=" + posId + " scene=" + scene);
                adAdapter.destroy();
            }

        }
    }

    //--------------------------banner----------------------------

    @Override
    public boolean isBannerReady(String scene) {
        // Of the seeded scenes, only SCENE_MAIN_BANNER gets past this check with a banner unit;
        // any unmapped scene returns false.
        String posId = posIds.get(scene);
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        AdUnit mopubAdAdapter = getOrCreateHandler(posId, AdConfig.AdFormat.BANNER, scene);
        return mopubAdAdapter.isBannerReady();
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

    /**
     * Ignored, so the scene-to-id map keeps its constructor values for this provider's lifetime.
     */
    @Override
    public void updatePlacement(String scene, Object adPlacement) {
    }
}
