/*
 * Runnable that, when run, casts a to MoPubView, removes all of its child views and then adds b
 * with the value AdViewController.access$1100 returns for c and b. After it runs, b is the view's
 * only child.
 */
package com.mopub.mobileads;

import android.view.View;

class k
    implements Runnable
{

    final AdViewController c;
    final MoPubAd a;
    final View b;

    k(AdViewController adviewcontroller, MoPubAd mopubadview, View view)
    {
        c = adviewcontroller;
        a = mopubadview;
        b = view;
    }

    public void run()
    {
        ((MoPubView)a).removeAllViews();
        ((MoPubView)a).addView(b, AdViewController.access$1100(c, b));
    }
}
