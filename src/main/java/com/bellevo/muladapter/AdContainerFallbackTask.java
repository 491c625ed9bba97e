/*
 * Runnable that, when run, passes the container and a key from StringDecoder to Vb.showAdView, but
 * only if the container is non-null and has no child views yet.
 */
package com.bellevo.muladapter;

import android.view.ViewGroup;

final class AdContainerFallbackTask
    implements Runnable
{

    final ViewGroup container;

    AdContainerFallbackTask(ViewGroup container)
    {
        this.container = container;
    }

    public final void run()
    {
        if (container != null && container.getChildCount() <= 0)
        {
            Vb.showAdView(container, StringDecoder.decode(""));
        }
    }
}
