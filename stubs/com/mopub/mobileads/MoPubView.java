// Stand-in for the MoPub SDK: the banner view (a plain view group); a load (once the SDK is initialised) fills it with a blank placeholder.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout implements MoPubAd {

    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void loadAd() {
        // Not View.post: a banner loads before it is attached, and a detached view holds posts back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!MoPub.isSdkInitialized()) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NOT_INITIALIZED);
                    return;
                }
                // A blank view is added and loaded is reported, whereas MoPub fetches a creative
                // and can report NO_FILL.
                removeAllViews();
                addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }
}
