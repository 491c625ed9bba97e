/*
 * Singleton bridge that forwards preload, show and interstitial-enabled queries for a position id
 * to the engine's ad proxy manager, and receives the proxy's results as the IAdProxyListener it
 * registers. Pending load callbacks and show listeners are kept in two maps keyed by position id.
 * Each entry is removed on its first result, so it is told at most once. The proxy is registered
 * with this listener lazily, on the first call that needs it.
 */
package ad.mediation;

import com.bellevo.mulapp.dualspace.account.ad.AdManager;
import com.elrozo.virtual.client.ad.IAdProxyListener;
import com.elrozo.virtual.client.ad.IAdProxyManager;
import com.elrozo.virtual.client.core.h;

import java.util.HashMap;
import java.util.Map;

/**
 * The host side of the ad proxy: it asks the proxy app (ProxyConfig.pkg), through the engine, to
 * load and show ads, and hears the results as the app's IAdProxyListener.
 */
public class ProxyAdManager extends IAdProxyListener.Stub {

    private static final ProxyAdManager INSTANCE = new ProxyAdManager();

    /**
     * A second request for the same position replaces the earlier entry, which is then never told.
     */
    private final Map<String, AdManager.AdCallback> loadCallbacks = new HashMap<>();
    private final Map<String, AdManager.AdLoadListener> showListeners = new HashMap<>();
    private boolean initialised;

    public static ProxyAdManager getInstance() {
        return INSTANCE;
    }

    private IAdProxyManager proxy() throws Exception {
        IAdProxyManager proxy = h.b().getAdProxyManager();
        // init runs once per process. A null proxy makes the next call throw, and callers turn
        // that into their failure path.
        if (!initialised) {
            proxy.init(this);
            initialised = true;
        }
        return proxy;
    }

    public void preLoadAd(String posId, String scene, AdManager.AdCallback callback) {
        loadCallbacks.put(posId, callback);
        try {
            proxy().preLoad(ProxyConfig.pkg, posId);
        } catch (Exception e) {
            Logger.error("ProxyAdManager", e);
            // Removing the entry first means a later onAdLoaded or onAdFailedToLoad for this
            // position finds nothing to notify.
            AdManager.notifyFailure(loadCallbacks.remove(posId));
        }
    }

    public void showAd(String posId, String scene, boolean oneByOne, AdManager.AdLoadListener listener) {
        showListeners.put(posId, listener);
        try {
            proxy().show(ProxyConfig.pkg, posId, oneByOne);
        } catch (Exception e) {
            Logger.error("ProxyAdManager", e);
            // A local failure goes the same way as a remote one, so the listener is removed and
            // told once.
            onShowFailed(ProxyConfig.pkg, posId);
        }
    }

    public boolean isInsertEnable(String posId, String scene) {
        try {
            return proxy().isInsertEnable(ProxyConfig.pkg, posId);
        } catch (Exception e) {
            Logger.error("ProxyAdManager", e);
            return false;
        }
    }

    @Override
    public void onAdLoaded(String appId, String placeId) {
        AdManager.notifySuccess(loadCallbacks.remove(placeId));
    }

    @Override
    public void onAdFailedToLoad(String appId, String placeId, int errorCode) {
        AdManager.notifyFailure(loadCallbacks.remove(placeId));
    }

    @Override
    public void onAdOpened(String appId, String placeId) {
        // The show listener hears onAdLoaded once the ad opens; appId plays no part in the
        // matching.
        AdManager.AdLoadListener listener = showListeners.remove(placeId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onShowFailed(String appId, String placeId) {
        AdManager.AdLoadListener listener = showListeners.remove(placeId);
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    @Override
    public void onAdImpression(String appId, String placeId) {
    }

    @Override
    public void onAdClosed(String appId, String placeId) {
    }

    @Override
    public void onAdClicked(String appId, String placeId) {
    }

    @Override
    public void onAdLeftApplication(String appId, String placeId) {
    }

    @Override
    public void onStartLoad(String appId, String placeId) {
    }
}
