// Stand-in for the MoPub SDK: prepares VAST videos.
package com.mopub.mobileads;

import java.io.File;

public class VastManager {

    final VastManagerListener a;

    public VastManager(VastManagerListener listener) {
        a = listener;
    }

    /** Whether the config's video has been stored on disk. */
    static boolean access$1000(VastManager manager, VastVideoConfig config) {
        String url = config.getDiskMediaFileUrl();
        return url != null && new File(url).isFile();
    }

    public interface VastManagerListener {
        void onVastVideoConfigurationPrepared(VastVideoConfig config);
    }
}
