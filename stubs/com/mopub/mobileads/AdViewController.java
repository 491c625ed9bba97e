// Stand-in for the MoPub SDK: places an ad's view in its banner.
package com.mopub.mobileads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdViewController {

    /** The layout of an ad view in the banner: its own size, centred. */
    static ViewGroup.LayoutParams access$1100(AdViewController controller, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
        int height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
        return new FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER);
    }
}
