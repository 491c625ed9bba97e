/*
 * Wraps the Mintegral SDK's offer wall behind a lazily created singleton. init configures the SDK
 * with the app ID and key, then queues a background preload of the wall unit. showWall opens that
 * same unit with custom colors, and isWallEnabled decides whether the wall should be offered at
 * all.
 */
package com.bellevo.mulapp.dualspace.account.ad;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgWallHandler;
import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.base.AppEnvironment;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

import java.util.Map;

import ad.mediation.AppSettings;
import ad.mediation.PayManager;

public class MintegralManager {

    public static final String MINTEGRAL_APP_ID = "YOUR_MINTEGRAL_APP_ID";
    public static final String MINTEGRAL_APP_KEY = "YOUR_MINTEGRAL_APP_KEY";
    public static final String MINTEGRAL_WALL_ID = "YOUR_MINTEGRAL_WALL_UNIT_ID";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static MintegralManager instance;

    private MintegralManager() {}

    public static MintegralManager getInstance() {
        // The unlocked test skips the lock once the instance exists; the second test inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MintegralManager.class) {
                if (instance == null) {
                    instance = new MintegralManager();
                }
            }
        }
        return instance;
    }

    /**
     * Preload and display both go through the SDK configured here, and this method ends by queuing
     * the preload itself.
     */
    public void init(Context context) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap(MINTEGRAL_APP_ID, MINTEGRAL_APP_KEY);
        sdk.init(map, context);

        getInstance().prepareWall();
    }

    public void prepareWall() {
        // The preload runs through ThreadUtil off the calling thread, so init returns without
        // waiting for it.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                MIntegralSDKFactory.getMIntegralSDK().preload(MtgWallHandler.getWallProperties(MINTEGRAL_WALL_ID));
            }
        });
    }

    public void showWall(Context context) {
        Map<String, Object> map = MtgWallHandler.getWallProperties(MINTEGRAL_WALL_ID);
        // The title and tab backgrounds are given as color resource IDs, but the selected tab text
        // color is given as a hex string.
        map.put("wall_title_background_color", R.color.mintegral_green);
        map.put("wall_tab_background_id", R.color.mintegral_bg_main);
        map.put("wall_tab_selected_text_color", "#000000");
        MtgWallHandler handler = new MtgWallHandler(map, context);
        handler.startWall();
    }

    public boolean isWallEnabled() {
        if (PayManager.getInstance().isVipPurchased()) {
            return false;
        }

        // Returns false for VIP users; otherwise the remote switch decides, with false as its
        // argument on the channel compared here and true on every other. channelName must be
        // non-null because equals is called on it.
        return AppSettings.isAppwallBannerEnabled(!AppEnvironment.channelName.equals("xiaomi"));
    }
}
