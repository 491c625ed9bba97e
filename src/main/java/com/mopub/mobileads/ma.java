/*
 * Callback for VideoDownloader.a_2 that reports the outcome of preparing the VAST video config to
 * b.a. On success it passes the config a. When the download failed or VastManager.access$1000
 * rejects a, it logs a message and passes null.
 */
package com.mopub.mobileads;

import com.mopub.common.logging.MoPubLog;

class ma
    implements VideoDownloader.a_2
{

    final VastVideoConfig a;
    final VastManager b;

    ma(VastManager vastmanager, VastVideoConfig vastvideoconfig)
    {
        b = vastmanager;
        a = vastvideoconfig;
    }

    public void onComplete(boolean flag)
    {
        // Both checks must pass. With flag false, access$1000 is not called at all, and null is
        // delivered.
        if (flag && VastManager.access$1000(b, a))
        {
            b.a.onVastVideoConfigurationPrepared(a);
            return;
        } else
        {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, new Object[] {
                "Failed to download VAST video."
            });
            b.a.onVastVideoConfigurationPrepared(null);
            return;
        }
    }
}
