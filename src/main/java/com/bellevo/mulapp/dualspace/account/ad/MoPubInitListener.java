/*
 * Sets AdManager's mopubInitialized flag once the MoPub SDK reports its initialisation finished.
 * AdManager.warmUp registers this listener, and getMopubInitialized exposes the flag.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import com.mopub.common.SdkInitializationListener;

import ad.mediation.Logger;

// Marks the MoPub SDK as initialized once its initialization finishes
class MoPubInitListener implements SdkInitializationListener {
    final AdManager manager;

    MoPubInitListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationFinished() {
        Logger.debug("AdManager", "MoPub SDK Initialization Finished");
        manager.mopubInitialized = true;
    }
}
