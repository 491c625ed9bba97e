/*
 * Ad callback that, when an ad unit completes, shows that unit in the container and stores the
 * current time in milliseconds under a preference key. It does both only when allowBanner is false
 * and Vb.isFinishing returns false for a key from StringDecoder.
 */
package com.bellevo.muladapter;

import android.view.ViewGroup;

import app.preload.Preloader;
import app.callback.EmptyReportListener;

final class ConditionalBannerListener extends EmptyReportListener
{
    final boolean allowBanner;
    final ViewGroup container;

    ConditionalBannerListener(boolean allowBanner, ViewGroup container)
    {
        this.allowBanner = allowBanner;
        this.container = container;
    }

	public void onComplete(String adUnitId, String adType, String source)
	{
		if (!allowBanner && !Vb.isFinishing(StringDecoder.decode(""))) {
			Preloader.getInstance(container.getContext()).showView(adUnitId, container);
			AppUtils.putLongPref(container.getContext(), StringDecoder.decode(""), System.currentTimeMillis());
		}
	}
}
